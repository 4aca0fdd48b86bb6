/*
 * Calls TwoHandedEquipmentPolicy.rulesChanged each time class_5350's method_40421 returns
 * normally, after that method's own work. A call that throws skips the notification.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentPolicy;

import net.minecraft.class_5350;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_5350.class)
abstract class EquipmentPolicyReloadMixin {
    @Inject(method = "method_40421()V", at = @At("RETURN"))
    private void essenceAscendance$tags(CallbackInfo callback) {
        TwoHandedEquipmentPolicy.rulesChanged();
    }
}
