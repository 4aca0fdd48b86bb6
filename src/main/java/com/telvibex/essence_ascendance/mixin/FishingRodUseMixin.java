/*
 * Stops repeat method_1583 runs while an ascendance rod is in use. After an interaction whose used
 * hand holds such a rod, a latch is set. While the latch is set and either hand holds such a rod,
 * method_1583 is cancelled. The latch clears at the head of method_1574 whenever method_1434 on
 * field_1690.field_1904 returns false.
 */
package com.telvibex.essence_ascendance.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.telvibex.essence_ascendance.equipment.EquipmentFishingRodService;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class FishingRodUseMixin {
	@Shadow public class_746 field_1724;
	/**
	 * Starts false. It is set only in the wrapped method_2919 call and cleared only by the release
	 * check.
	 */
	@Unique private boolean essenceAscendance$rodPressLatched;

	@Inject(method = "method_1574", at = @At("HEAD"))
	private void essenceAscendance$rodReleaseLatch(CallbackInfo callback) {
		if (!((class_310) (Object) this).field_1690.field_1904.method_1434())
			essenceAscendance$rodPressLatched = false;
	}

	@Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
	private void essenceAscendance$rodPress(CallbackInfo callback) {
		// field_1724 is checked for null first. The latch alone does not cancel: once neither hand
		// holds an ascendance rod, presses go through again even while latched.
		if (field_1724 != null && essenceAscendance$rodPressLatched
			&& (EquipmentFishingRodService
				.isAscendanceRod(field_1724.method_6047())
			|| EquipmentFishingRodService
				.isAscendanceRod(field_1724.method_6079())))
			callback.cancel();
	}

	@WrapOperation(method = "method_1583",
		at = @At(value = "INVOKE",
			target = "Lnet/minecraft/class_636;method_2919(Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;"))
	private class_1269 essenceAscendance$rodAfterInteraction(
		class_636 manager,
		class_1657 player,
		class_1268 hand,
		Operation<class_1269> base
	) {
		// The latch is set before base.call, so it stays set whatever the interaction returns or
		// throws.
		if (EquipmentFishingRodService
			.isAscendanceRod(player.method_5998(hand)))
			essenceAscendance$rodPressLatched = true;
		return base.call(manager, player, hand);
	}
}
