/*
 * Replaces the results of class_1657.method_7261 and method_7279 with weapon action timings when
 * the action system governs the player's weapon. Server players are gated by the two-handed
 * decision and read WeaponActionRuntime's snapshot. Other players are gated by the method_6047
 * check and read the state received through WeaponActionStatePayload. If no state exists,
 * vanilla's own computation runs.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime;
import com.telvibex.essence_ascendance.network.WeaponActionStatePayload;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
abstract class WeaponActionReadinessMixin {
    @Inject(method = "method_7261", at = @At("HEAD"), cancellable = true)
    private void essenceAscendance$readiness(float partialTick, CallbackInfoReturnable<Float> cir) {
        class_1657 player = (class_1657) (Object) this;
        if (player instanceof class_3222 server) {
            if (!TwoHandedEquipmentService.decision(server).actionWeapon()) return;
            var state = WeaponActionRuntime.snapshot(server);
            // Readiness is sampled at runtime time plus the partial tick. For example, now 100 and
            // partialTick 0.5 give readiness(100.5).
            if (state != null) cir.setReturnValue(state.readiness(WeaponActionRuntime.now(server) + partialTick));
        } else if (WeaponActionRuntime.requiresActionRuntime(player.method_6047())
            && WeaponActionStatePayload.clientState(player) != null) {
            // The null check keeps vanilla readiness until a state has arrived for this player.
            cir.setReturnValue(WeaponActionStatePayload.readiness(player, partialTick));
        }
    }

    @Inject(method = "method_7279", at = @At("HEAD"), cancellable = true)
    private void essenceAscendance$cadence(CallbackInfoReturnable<Float> cir) {
        class_1657 player = (class_1657) (Object) this;
        if (player instanceof class_3222 server) {
            if (!TwoHandedEquipmentService.decision(server).actionWeapon()) return;
            var state = WeaponActionRuntime.snapshot(server);
            // Cadence is the span from acceptance to readiness. For example, acceptedAt 40 and
            // readyAt 52 give 12.0.
            if (state != null) cir.setReturnValue((float)(state.readyAt() - state.acceptedAt()));
        } else if (WeaponActionRuntime.requiresActionRuntime(player.method_6047())) {
            var state = WeaponActionStatePayload.clientState(player);
            // Uses the same span as the server branch, taken from the client copy of the state.
            if (state != null) cir.setReturnValue((float)(state.readyAt() - state.acceptedAt()));
        }
    }
}
