/*
 * Lets PersonalizedEquipmentClient override the name returned by class_1799.method_7964. It
 * answers at the method's start and skips the normal lookup when it has a name.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.client.PersonalizedEquipmentClient;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A stack with an active personalized profile shows the profile's name. */
@Mixin(class_1799.class)
abstract class PersonalizedNameMixin {
	@Inject(method = "method_7964", at = @At("HEAD"), cancellable = true)
	private void essenceAscendance$personalizedName(CallbackInfoReturnable<class_2561> callback) {
		// The cast through Object gives the stack this mixin is applied to.
		class_2561 name = PersonalizedEquipmentClient.name((class_1799) (Object) this);
		// Setting a return value cancels the rest of method_7964; a null name lets the original
		// body run.
		if (name != null)
			callback.setReturnValue(name);
	}
}
