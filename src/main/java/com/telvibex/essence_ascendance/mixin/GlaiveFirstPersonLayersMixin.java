/*
 * While GlaiveFirstPersonBody.rendering() is true, the field_4738 list read inside method_4054 is
 * replaced by a copy holding only class_989 entries.
 */
package com.telvibex.essence_ascendance.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.telvibex.essence_ascendance.client.GlaiveFirstPersonBody;

import java.util.List;

import net.minecraft.class_922;
import net.minecraft.class_989;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** While the first-person body renders, only held-item layers are kept. */
@Mixin(class_922.class)
public abstract class GlaiveFirstPersonLayersMixin {
	@ModifyExpressionValue(
		method = "method_4054(Lnet/minecraft/class_1309;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
		at = @At(
			value = "FIELD", target = "Lnet/minecraft/class_922;field_4738:Ljava/util/List;"))
	private List<?> essenceAscendance$glaiveFirstPersonLayers(List<?> layers) {
		// toList builds a fresh list on each call, so field_4738 itself is never changed and
		// normal renders still see every layer.
		return GlaiveFirstPersonBody.rendering()
			? layers.stream().filter(layer -> layer instanceof class_989).toList()
			: layers;
	}
}
