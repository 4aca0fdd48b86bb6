/*
 * Takes over the client's attack, mining and use inputs whenever the local player's method_6047
 * stack requires the weapon action runtime. Each key press becomes a single
 * WeaponActionInputPayload sent to the server. Per-key latches are set on the first press and
 * cleared at the start of method_1574 once the key is no longer held. As a result, a held key
 * sends one packet rather than one per call. Use only sends when the main-hand interaction call is
 * reached.
 */
package com.telvibex.essence_ascendance.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime;
import com.telvibex.essence_ascendance.network.TwoHandedPolicyPayload;
import com.telvibex.essence_ascendance.network.WeaponActionInputPayload;

import dev.architectury.networking.NetworkManager;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_310.class, priority = 1100)
abstract class WeaponActionInputMixin {
    @Shadow
    public class_746 field_1724;
    /**
     * Latch for the key read from field_1886. It is set when an attack packet is sent and cleared
     * by method_1574 only after that key is released.
     */
    @Unique private boolean essenceAscendance$attackLatched;
    /**
     * Latch for the key read from field_1904. It is set when a stab packet is sent and cleared in
     * the same way.
     */
    @Unique private boolean essenceAscendance$useLatched;
    /**
     * Pre-incremented on each send, so the first packet carries 1 and every later one a strictly
     * larger number.
     */
    @Unique private long essenceAscendance$sequence;

    @Inject(method = "method_1574", at = @At("HEAD"))
    private void essenceAscendance$release(CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;
        if (!client.field_1690.field_1886.method_1434()) essenceAscendance$attackLatched = false;
        if (!client.field_1690.field_1904.method_1434()) essenceAscendance$useLatched = false;
    }

    @Unique private boolean essenceAscendance$ownsInput() {
        return field_1724 != null && WeaponActionRuntime.requiresActionRuntime(field_1724.method_6047());
    }

    @Unique private void essenceAscendance$press(boolean stab) {
        // The press is dropped when there is no network handler or the server cannot receive this
        // payload. The caller has already set the latch, so the press is not retried while the key
        // stays held.
        if (((class_310)(Object)this).method_1562() == null || !NetworkManager.canServerReceive(WeaponActionInputPayload.TYPE)) return;
        // Besides the stab flag and sequence, the payload carries the world's method_8510 value
        // and the revision of the client's two-handed decision.
        NetworkManager.sendToServer(new WeaponActionInputPayload(stab, ++essenceAscendance$sequence,
            field_1724.method_37908().method_8510(), TwoHandedPolicyPayload.clientDecision(field_1724).revision()));
    }

    @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
    private void essenceAscendance$attack(CallbackInfoReturnable<Boolean> cir) {
        if (!essenceAscendance$ownsInput()) return;
        if (!essenceAscendance$attackLatched) {
            essenceAscendance$attackLatched = true;
            essenceAscendance$press(false);
        }
        // Vanilla attack is skipped and false is returned on every call while the item owns input,
        // including held repeats that sent nothing.
        cir.setReturnValue(false);
    }

    @Inject(method = "method_1590", at = @At("HEAD"), cancellable = true)
    private void essenceAscendance$mining(boolean held, CallbackInfo ci) {
        if (!essenceAscendance$ownsInput()) return;
        class_636 mode = ((class_310)(Object)this).field_1761;
        // Calls method_2925 on the interaction manager, when one exists, before cancelling vanilla
        // mining.
        if (mode != null) mode.method_2925();
        ci.cancel();
    }

    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void essenceAscendance$use(CallbackInfo ci) {
        // While the use latch is set, the whole use method is skipped. Before that, vanilla use
        // still runs up to the interaction call wrapped below.
        if (essenceAscendance$ownsInput() && essenceAscendance$useLatched) ci.cancel();
    }

    @WrapOperation(method = "method_1583", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/class_636;method_2919(Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;"))
    private class_1269 essenceAscendance$stabAfterInteraction(class_636 mode, class_1657 user,
            class_1268 hand, Operation<class_1269> original) {
        // Other hands, and items that do not own input, keep the vanilla interaction. Only hand
        // field_5808 can trigger a stab.
        if (hand != class_1268.field_5808 || !essenceAscendance$ownsInput()) return original.call(mode, user, hand);
        if (!essenceAscendance$useLatched) {
            essenceAscendance$useLatched = true;
            essenceAscendance$press(true);
        }
        // Returns class_1269.field_21466 in place of the real interaction, whether or not a packet
        // was sent this time.
        return class_1269.field_21466;
    }
}
