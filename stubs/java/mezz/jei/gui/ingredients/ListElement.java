// Stand-in for JEI's ingredient list element (a JeiCatalogElementMixin target): an ingredient and the index
// at which JEI created it, which orders the creative-menu view.
package mezz.jei.gui.ingredients;

import mezz.jei.api.ingredients.ITypedIngredient;

public class ListElement<V> {
	private final ITypedIngredient<V> ingredient;
	private final int createdIndex;

	public ListElement(ITypedIngredient<V> ingredient, int createdIndex) {
		this.ingredient = ingredient;
		this.createdIndex = createdIndex;
	}

	public ITypedIngredient<V> getTypedIngredient() {
		return ingredient;
	}

	public int getCreatedIndex() {
		return createdIndex;
	}
}
