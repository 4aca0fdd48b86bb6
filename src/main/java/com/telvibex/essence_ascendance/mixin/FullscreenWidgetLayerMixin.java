/*
 * Changes class_437 behaviour only for instances that are FullscreenScreen or
 * FullscreenContainerScreen. For those, the add methods return their argument without running
 * their bodies, and the event widget hook is cancelled. After method_25423 or method_41843
 * returns, and before method_37065 runs, method_48267 and then method_37067 are called. Every
 * other class_437 keeps its default behaviour.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.client.ui.fullscreen.FullscreenContainerScreen;
import com.telvibex.essence_ascendance.client.ui.fullscreen.FullscreenScreen;

import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_437.class)
public abstract class FullscreenWidgetLayerMixin {
	@Shadow protected abstract void method_37067();
	@Shadow public abstract void method_48267();

	@Unique
	private boolean essenceAscendance$composedWidgetLayer() {
		return (Object) this instanceof FullscreenScreen
			|| (Object) this instanceof FullscreenContainerScreen;
	}

	@Inject(method = {"method_37063", "method_25429"}, at = @At("HEAD"), cancellable = true)
	private void essenceAscendance$composedWidgets(class_364 element,
			CallbackInfoReturnable<class_364> callback) {
		// setReturnValue at HEAD skips the base body but still returns the element, so callers
		// that use the returned value keep working.
		if (essenceAscendance$composedWidgetLayer())
			callback.setReturnValue(element);
	}

	@Inject(method = "method_37060", at = @At("HEAD"), cancellable = true)
	private void essenceAscendance$composedRenderables(class_4068 drawable,
			CallbackInfoReturnable<class_4068> callback) {
		if (essenceAscendance$composedWidgetLayer())
			callback.setReturnValue(drawable);
	}

	/**
	 * require = 0 lets this injection match nothing without failing, and remap = false keeps the
	 * plain method name.
	 */
	@Inject(method = "addEventWidget", at = @At("HEAD"), cancellable = true,
		remap = false, require = 0)
	@Dynamic(
		"NeoForge Screen initialization event adapter; absent on Fabric")
	private void essenceAscendance$composedEventWidgets(class_364 element,
			CallbackInfo callback) {
		if (essenceAscendance$composedWidgetLayer())
			callback.cancel();
	}

	/**
	 * Injected at RETURN, so the two calls run after everything added during these methods.
	 */
	@Inject(method = {"method_25423(Lnet/minecraft/class_310;II)V", "method_41843"}, at = @At("RETURN"))
	private void essenceAscendance$finishComposedWidgets(CallbackInfo callback) {
		essenceAscendance$clearNativeWidgets();
	}

	/**
	 * At HEAD, so method_37065 always starts after the two calls.
	 */
	@Inject(method = "method_37065", at = @At("HEAD"))
	private void essenceAscendance$composedNarration(CallbackInfo callback) {
		essenceAscendance$clearNativeWidgets();
	}

	@Unique
	private void essenceAscendance$clearNativeWidgets() {
		if (essenceAscendance$composedWidgetLayer()) {
			method_48267();
			method_37067();
		}
	}
}
