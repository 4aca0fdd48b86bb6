/*
 * Intercepts method_3228 for each hand. For field_5810, when the client two-handed decision hides
 * the offhand, the item draw is cancelled. In that case a bare arm is drawn through the invoked
 * method_3219, on the side given by method_6068().method_5928(), unless a glaive is held or
 * method_5767 is true. For field_5808 during an active glaive animation, the default draw is
 * always cancelled. A rest pose is drawn only when method_31550 is false and
 * GlaivePlayerAnimation.attack returns null at this tickProgress.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.client.GlaivePlayerAnimation;
import com.telvibex.essence_ascendance.client.GlaiveRenderer;
import com.telvibex.essence_ascendance.network.TwoHandedPolicyPayload;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
public abstract class GlaiveFirstPersonMixin {
	@Invoker("method_3219")
	protected abstract void essenceAscendance$arm(class_4587 matrices, class_4597 vertexConsumers,
		int light, float equipProgress, float swingProgress, class_1306 arm);

	@Invoker("method_3224")
	protected abstract void essenceAscendance$itemTransform(class_4587 matrices,
		class_1306 arm, float equipProgress);

	@Inject(method = "method_3228", at = @At("HEAD"), cancellable = true)
	private void essenceAscendance$offhand(
		class_742 player,
		float tickProgress,
		float pitch,
		class_1268 hand,
		float swingProgress,
		class_1799 stack,
		float equipProgress,
		class_4587 matrices,
		class_4597 vertexConsumers,
		int light,
		CallbackInfo callback
	) {
		if (hand == class_1268.field_5810
			&& !TwoHandedPolicyPayload.clientDecision(player).offhandVisible()) {
			if (!GlaiveRenderer.held(player)
				&& !player.method_5767())
				essenceAscendance$arm(matrices, vertexConsumers, light, equipProgress,
					0.0f, player.method_6068().method_5928());
			callback.cancel();
		}
		if (hand == class_1268.field_5808
			&& GlaivePlayerAnimation.active(player)) {
			if (!player.method_31550()
				&& GlaivePlayerAnimation.attack(
					player, tickProgress) == null) {
				// method_22903 and method_22909 are paired in try/finally, so method_22909 runs
				// even if the item transform or the rest render throws.
				matrices.method_22903();
				try {
					essenceAscendance$itemTransform(matrices, player.method_6068(), equipProgress);
					GlaiveRenderer.renderFirstPersonRest(
						player, matrices, vertexConsumers, light);
				} finally {
					matrices.method_22909();
				}
			}
			// Cancelled even when nothing was drawn, for example while an attack pose exists, so
			// the default main-hand item never appears during the animation.
			callback.cancel();
		}
	}
}
