// Stand-in for JEI's typed ingredient: an ingredient of the ingredient list, which may be an item stack.
package mezz.jei.api.ingredients;

import java.util.Optional;

import net.minecraft.class_1799;

@FunctionalInterface
public interface ITypedIngredient<T> {
	/** The ingredient's item stack, empty when the ingredient is not an item. */
	Optional<class_1799> getItemStack();
}
