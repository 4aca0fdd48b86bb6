/*
 * Replaces the creation index that JEI reports for each ingredient list element with one derived
 * from JeiCatalogOrder, so item stacks can take a catalog-specific position. The constructor hook
 * computes and stores the index, and the getter hook later returns that stored value.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.compat.jei.JeiCatalogOrder;

import mezz.jei.api.ingredients.ITypedIngredient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo @Mixin(targets = "mezz/jei/gui/ingredients/ListElement", remap = false)
public abstract class JeiCatalogElementMixin {
    @Unique private int essenceAscendance$catalogIndex;

    @Inject(method = "<init>", at = @At("RETURN"), remap = false)
    private void essenceAscendance$captureOrder(ITypedIngredient<?> ingredient, int index, CallbackInfo callback) {
        // Item ingredients get their index from JeiCatalogOrder, given the stack and JEI's own
        // index. Any other ingredient type has an empty getItemStack, so it keeps JEI's index
        // unchanged.
        essenceAscendance$catalogIndex = ingredient.getItemStack().map(stack -> JeiCatalogOrder.INSTANCE.createdIndex(stack, index)).orElse(index);
    }

    @Inject(method = "getCreatedIndex", at = @At("RETURN"), cancellable = true, remap = false)
    private void essenceAscendance$creativeOrder(CallbackInfoReturnable<Integer> callback) {
        // Discards whatever JEI computed, so this depends on the constructor hook having filled
        // the field first.
        callback.setReturnValue(essenceAscendance$catalogIndex);
    }
}
