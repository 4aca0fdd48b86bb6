/*
 * Hooks method_4054 right after the class_583 model's method_2819 call. For a class_1657 with an
 * active glaive animation, if the model returned by method_4038 is a class_591, that model, the
 * matrices and tickProgress are passed to GlaivePlayerAnimation.model.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.client.GlaivePlayerAnimation;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_591;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Applies the glaive pose to the player model once its angles are set. */
@Mixin(class_922.class)
public abstract class GlaivePlayerModelMixin {
	@Inject(method = "method_4054(Lnet/minecraft/class_1309;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At(value = "INVOKE",
		target = "Lnet/minecraft/class_583;method_2819(Lnet/minecraft/class_1297;FFFFF)V",
		shift = At.Shift.AFTER))
	private void essenceAscendance$glaiveShoulder(class_1309 entity, float entityYaw,
			float tickProgress, class_4587 matrices, class_4597 vertexConsumers,
			int light, CallbackInfo callback) {
		// If any check fails (not a player, animation inactive, or another model type), rendering
		// continues unchanged.
		if (entity instanceof class_1657 player
			&& GlaivePlayerAnimation.active(player)
			&& ((class_922) (Object) this)
				.method_4038() instanceof class_591<?> model)
			GlaivePlayerAnimation.model(
				player, model, matrices, tickProgress);
	}
}
