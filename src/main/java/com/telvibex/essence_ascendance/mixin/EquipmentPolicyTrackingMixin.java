/*
 * When a class_3231 starts or stops sending its field_14049 to a class_3222 viewer, and that
 * entity is itself a class_3222, both the two-handed policy payload and the weapon action state
 * payload are told to track or untrack the pair.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.network.TwoHandedPolicyPayload;
import com.telvibex.essence_ascendance.network.WeaponActionStatePayload;

import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.class_3231;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3231.class)
abstract class EquipmentPolicyTrackingMixin {
	@Shadow @Final private class_1297 field_14049;

	/**
	 * Runs at TAIL, after the base method's own work. In each call the tracked class_3222 comes
	 * first and the viewer second.
	 */
	@Inject(method = "method_18760", at = @At("TAIL"))
	private void essenceAscendance$track(class_3222 player, CallbackInfo callback) {
		if (field_14049 instanceof class_3222 tracked)
			TwoHandedPolicyPayload.track(tracked, player);
		if (field_14049 instanceof class_3222 tracked)
			WeaponActionStatePayload.track(tracked, player);
	}

	@Inject(method = "method_14302", at = @At("TAIL"))
	private void essenceAscendance$untrack(class_3222 player, CallbackInfo callback) {
		if (field_14049 instanceof class_3222 tracked)
			TwoHandedPolicyPayload.untrack(tracked, player);
		if (field_14049 instanceof class_3222 tracked)
			WeaponActionStatePayload.untrack(tracked, player);
	}
}
