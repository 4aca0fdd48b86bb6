/*
 * Replaces the comparator returned by getCreativeMenuComparator with one from
 * JeiCatalogOrder.creativeComparator, built around the original. @Pseudo lets this target a class
 * named only by string, which may be absent.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.compat.jei.JeiCatalogOrder;

import java.util.Comparator;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Wraps JEI's creative-menu ingredient comparator with catalog tier ordering. */
@Pseudo
@Mixin(targets = "mezz/jei/gui/ingredients/IngredientSorterComparators",
	remap = false)
public abstract class JeiCatalogComparatorMixin {
	@Inject(method = "getCreativeMenuComparator", at = @At("RETURN"), cancellable = true, remap = false)
	private static void essenceAscendance$tierOrder(CallbackInfoReturnable<Comparator<Object>> callback) {
		// Values that are not IngredientAccess map to class_1799.field_8037, so every value gets a
		// stack for the tier ordering to compare.
		callback.setReturnValue(JeiCatalogOrder.creativeComparator(callback.getReturnValue(), value ->
			value instanceof JeiCatalogOrder.IngredientAccess access
				? access.essenceAscendance$catalogStack()
				: class_1799.field_8037));
	}
}
