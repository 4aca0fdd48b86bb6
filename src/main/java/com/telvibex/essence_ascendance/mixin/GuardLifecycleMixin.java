/*
 * Wraps method_6019 to drop field_5810 calls from class_1657 users that TwoHandedEquipmentService
 * does not permit. It calls GuardLifecycle.started for a class_3222 only when method_6115 was
 * false before the call. At the head of method_6021, any class_3222 is passed to
 * GuardLifecycle.forget.
 */
package com.telvibex.essence_ascendance.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;
import com.telvibex.essence_ascendance.guard.GuardLifecycle;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Blocks offhand use the two-handed policy forbids and tracks guard start and stop. */
@Mixin(class_1309.class)
public abstract class GuardLifecycleMixin {
	@WrapMethod(method = "method_6019")
	private void essenceAscendance$guardStarted(
		class_1268 hand,
		Operation<Void> base
	) {
		var self = (class_1309) (Object) this;
		// An early return skips base.call entirely, so a refused offhand call has no effect and
		// never reaches started.
		if (hand == class_1268.field_5810
			&& self instanceof class_1657 user
			&& !TwoHandedEquipmentService
				.permitsOffhandUse(user))
			return;
		// Sampling method_6115 before base.call keeps repeat calls from firing started again. For
		// example, false before and true after fires started once; true before fires nothing.
		var already = self.method_6115();
		base.call(hand);
		if (!already && self instanceof class_3222 player)
			GuardLifecycle.started(player);
	}

	@Inject(method = "method_6021", at = @At("HEAD"), require = 1)
	private void essenceAscendance$guardStopped(CallbackInfo callback) {
		if ((Object) this instanceof class_3222 player)
			GuardLifecycle.forget(player);
	}
}
