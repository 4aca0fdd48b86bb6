/*
 * Exposes the item stack of JEI list element info objects through JeiCatalogOrder's
 * IngredientAccess interface.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.compat.jei.JeiCatalogOrder;

import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;

@Pseudo @Mixin(targets = "mezz/jei/gui/ingredients/ListElementInfo", remap = false)
public abstract class JeiCatalogInfoMixin implements JeiCatalogOrder.IngredientAccess {
    @Shadow(remap = false)
    public abstract ITypedIngredient<?> getTypedIngredient();

    @Override
    public class_1799 essenceAscendance$catalogStack() {
        // Non-item ingredients yield the class_1799.field_8037 constant instead of null, so
        // callers always receive a stack.
        return getTypedIngredient().getItemStack().orElse(class_1799.field_8037);
    }
}
