/*
 * For class_1657 entities, intercepts method_4192 for each arm. On the arm equal to method_6068,
 * while GlaiveRenderer.held is true, the matrix pose is moved onto that arm part and given to
 * GlaiveRenderer.captureHand, and then the default item draw is cancelled. On the other arm, the
 * draw is cancelled when the client two-handed decision hides the offhand.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.client.GlaiveRenderer;
import com.telvibex.essence_ascendance.network.TwoHandedPolicyPayload;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3881;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;
import net.minecraft.class_591;
import net.minecraft.class_811;
import net.minecraft.class_989;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Captures the glaive hand pose and hides held items the two-handed policy covers. */
@Mixin(class_989.class)
public abstract class GlaiveHeldLayerMixin<T extends class_1309,
	M extends class_583<T> & class_3881>
	extends class_3887<T, M> {
	protected GlaiveHeldLayerMixin(class_3883<T, M> context) {
		super(context);
	}

	@Inject(method = "method_4192", at = @At("HEAD"), cancellable = true)
	private void essenceAscendance$heldModel(class_1309 entity, class_1799 stack,
			class_811 display, class_1306 arm,
			class_4587 matrices, class_4597 vertexConsumers,
			int light, CallbackInfo callback) {
		// Entities that are not class_1657 keep the default draw.
		if (!(entity instanceof class_1657 player))
			return;
		var mainHand = arm == player.method_6068();
		if (mainHand && GlaiveRenderer.held(player)) {
			// Moves the pose onto the holding arm before capturing the hand socket.
			matrices.method_22903();
			try {
				// A class_591 model exposes both arm parts directly: field_3401 for field_6183 and
				// field_27433 otherwise. Any other model falls back to its method_2803.
				if (method_17165() instanceof class_591<?> model)
					(arm == class_1306.field_6183 ? model.field_3401 : model.field_27433).method_22703(matrices);
				else
					method_17165().method_2803(arm, matrices);
				GlaiveRenderer.captureHand(player, matrices);
			} finally {
				matrices.method_22909();
			}
		}
		// The main-hand case cancels on the same held condition as the capture, so a captured hand
		// is never also drawn normally.
		if ((mainHand && GlaiveRenderer.held(player))
			|| (!mainHand && !TwoHandedPolicyPayload.clientDecision(player).offhandVisible()))
			callback.cancel();
	}
}
