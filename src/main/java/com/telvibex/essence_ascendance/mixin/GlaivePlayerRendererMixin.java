/*
 * At the end of method_4218, while GlaiveFirstPersonBody.rendering() is true, the renderer's model
 * from method_4038 is handed to GlaiveFirstPersonBody.visibility.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.client.GlaiveFirstPersonBody;

import net.minecraft.class_1007;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public abstract class GlaivePlayerRendererMixin {
	/** Applies first-person body part visibility after the model pose is set. */
	@Inject(method = "method_4218", at = @At("TAIL"))
	private void essenceAscendance$glaiveFirstPersonVisibility(
		class_742 player, CallbackInfo callback
	) {
		// Outside first-person body rendering, visibility is left exactly as method_4218 set it.
		if (GlaiveFirstPersonBody.rendering())
			GlaiveFirstPersonBody.visibility(
				((class_1007) (Object) this).method_4038());
	}
}
