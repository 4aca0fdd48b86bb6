/*
 * Swaps the render type used when a fishing hook is drawn in class_903.method_3936. The wrapped
 * getBuffer call receives a type built from the hook's personalized texture, or the original type
 * when there is none.
 */
package com.telvibex.essence_ascendance.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.telvibex.essence_ascendance.client.PersonalizedEquipmentClient;

import net.minecraft.class_1536;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_903;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** The hook of a personalized rod is drawn with the profile's hook texture; any other keeps the default. */
@Mixin(class_903.class)
abstract class PersonalizedHookTextureMixin {
	@WrapOperation(method = "method_3936",
		at = @At(value = "INVOKE",
			target = "Lnet/minecraft/class_4597;getBuffer(Lnet/minecraft/class_1921;)Lnet/minecraft/class_4588;"))
	private class_4588 essenceAscendance$hookTexture(class_4597 buffers, class_1921 type,
			Operation<class_4588> base, @Local(argsOnly = true) class_1536 hook) {
		// PersonalizedEquipmentClient returns null when the hook has no personalized texture.
		class_2960 texture = PersonalizedEquipmentClient.hookTexture(hook);
		// base.call still runs the original getBuffer, so only its render type argument changes
		// and other wrappers of the same call still run.
		return base.call(buffers, texture == null ? type : class_1921.method_23578(texture));
	}
}
