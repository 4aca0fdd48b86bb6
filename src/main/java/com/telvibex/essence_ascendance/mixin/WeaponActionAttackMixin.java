/*
 * Routes class_1657.method_7324, the attack on a target entity, through the mod's weapon action
 * system. For a server player, the two-handed decision chooses one of two paths. The first runs
 * WeaponActionRuntime.attempt instead of the native attack. The second lets the native attack
 * proceed only if validateAttack passes. Other players are blocked when their method_6047 stack
 * disallows native attacks. The entire call, these checks included, runs inside an
 * enterCombat/exitCombat scope.
 */
package com.telvibex.essence_ascendance.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
abstract class WeaponActionAttackMixin {
    @Inject(method = "method_7324", at = @At("HEAD"), cancellable = true)
    private void essenceAscendance$requireActionRuntime(class_1297 target, CallbackInfo ci) {
        if ((Object) this instanceof class_3222 player) {
            TwoHandedEquipmentService.Decision decision = TwoHandedEquipmentService.decision(player);
            if (decision.actionWeapon()) {
                // The action runtime handles the hit with its flag set to false, and cancelling
                // stops the vanilla attack body from also running.
                WeaponActionRuntime.attempt(player, false);
                ci.cancel();
            } else if (!TwoHandedEquipmentService.validateAttack(player)) {
                ci.cancel();
            }
        } else if (!WeaponActionRuntime.allowsNativeAttack(((class_1657)(Object)this).method_6047())) {
            ci.cancel();
        }
    }

    @WrapMethod(method = "method_7324")
    private void essenceAscendance$combatScope(class_1297 target, Operation<Void> original) {
        TwoHandedEquipmentService.enterCombat();
        // The finally block keeps enterCombat and exitCombat paired even if the attack or a check
        // throws.
        try { original.call(target); } finally { TwoHandedEquipmentService.exitCombat(); }
    }
}
