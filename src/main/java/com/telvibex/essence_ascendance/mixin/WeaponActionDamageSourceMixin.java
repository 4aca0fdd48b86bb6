/*
 * Lets WeaponActionDamage override the weapon stack that class_1282.method_60948 reports for a
 * damage source.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.equipment.WeaponActionDamage;

import net.minecraft.class_1282;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1282.class)
abstract class WeaponActionDamageSourceMixin {
    @Inject(method = "method_60948", at = @At("HEAD"), cancellable = true)
    private void essenceAscendance$acceptedWeapon(CallbackInfoReturnable<class_1799> cir) {
        class_1799 weapon = WeaponActionDamage.weapon((class_1282)(Object)this);
        // A null result means no override, so the vanilla body runs and returns its own stack.
        if (weapon != null) cir.setReturnValue(weapon);
    }
}
