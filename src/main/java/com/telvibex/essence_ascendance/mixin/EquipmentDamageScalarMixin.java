/*
 * Rewrites the float argument of class_1309.method_5643 on entry, so EquipmentDamageService scales
 * it before any of the method body reads it.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.equipment.EquipmentDamageService;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1309.class)
abstract class EquipmentDamageScalarMixin {
	/** Scales the incoming amount while a weapon-action contact hurts this entity. */
	@ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true)
	private float essenceAscendance$actionScalar(float amount) {
		// The cast through Object passes the entity this mixin is applied to.
		return EquipmentDamageService.scaled((class_1309) (Object) this, amount);
	}
}
