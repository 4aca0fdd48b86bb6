/*
 * Wraps class_3244's packet handlers for field_14140 so weapon input and two-handed rules apply
 * around normal handling. Each wrapper except the aim one first tests
 * field_14140.field_13995.method_18854(), and when that is false the original handler runs
 * unchanged. When it is true, input claimed by WeaponActionRuntime.consumesWorldInput, or offhand
 * use refused by TwoHandedEquipmentService.permitsOffhandUse, is swallowed. The carried-item,
 * pick-item, container-click and creative-slot handlers, and actions that are not swallowed, run
 * between TwoHandedEquipmentService.begin and end. end sits in finally, so it follows begin even
 * when the handler throws.
 */
package com.telvibex.essence_ascendance.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime;

import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2626;
import net.minecraft.class_2813;
import net.minecraft.class_2824;
import net.minecraft.class_2828;
import net.minecraft.class_2838;
import net.minecraft.class_2846;
import net.minecraft.class_2868;
import net.minecraft.class_2873;
import net.minecraft.class_2879;
import net.minecraft.class_2885;
import net.minecraft.class_2886;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_3244.class)
abstract class EquipmentPolicyConnectionMixin {
    @Shadow public class_3222 field_14140;

    @WrapMethod(method = "method_12063")
    private void essenceAscendance$observeAim(
            class_2828 packet,
            Operation<Void> original
    ) {
        // observeAim runs after the original handler, so it sees the state that handler has just
        // applied, and only when the method_18854 test holds.
        original.call(packet);
        if (field_14140.field_13995.method_18854()) {
            WeaponActionRuntime.observeAim(field_14140);
        }
    }

    @WrapMethod(method = "method_12052")
    private void essenceAscendance$swing(
            class_2879 packet,
            Operation<Void> original
    ) {
        if (!field_14140.field_13995.method_18854()) {
            original.call(packet);
            return;
        }
        // Checks run in this order and each can drop the swing: a weapon taking world input, a
        // refused offhand swing, then a failed validateAttack. The original runs only if all three
        // pass.
        if (WeaponActionRuntime.consumesWorldInput(field_14140)) return;
        if (packet.method_12512() == class_1268.field_5810
                && !TwoHandedEquipmentService.permitsOffhandUse(field_14140)) {
            return;
        }
        if (!TwoHandedEquipmentService.validateAttack(field_14140)) return;
        original.call(packet);
    }

    @WrapMethod(method = "method_12056")
    private void essenceAscendance$handleSetCarriedItem(
            class_2868 packet,
            Operation<Void> original
    ) {
        if (!field_14140.field_13995.method_18854()) {
            original.call(packet);
            return;
        }
        TwoHandedEquipmentService.begin(field_14140);
        try {
            original.call(packet);
        } finally {
            TwoHandedEquipmentService.end(field_14140);
        }
    }

    @WrapMethod(method = "method_12084")
    private void essenceAscendance$handlePickItem(
            class_2838 packet,
            Operation<Void> original
    ) {
        if (!field_14140.field_13995.method_18854()) {
            original.call(packet);
            return;
        }
        TwoHandedEquipmentService.begin(field_14140);
        try {
            original.call(packet);
        } finally {
            TwoHandedEquipmentService.end(field_14140);
        }
    }

    @WrapMethod(method = "method_12076")
    private void essenceAscendance$handleContainerClick(
            class_2813 packet,
            Operation<Void> original
    ) {
        if (!field_14140.field_13995.method_18854()) {
            original.call(packet);
            return;
        }
        TwoHandedEquipmentService.begin(field_14140);
        try {
            original.call(packet);
        } finally {
            TwoHandedEquipmentService.end(field_14140);
        }
    }

    @WrapMethod(method = "method_12070")
    private void essenceAscendance$handleSetCreativeModeSlot(
            class_2873 packet,
            Operation<Void> original
    ) {
        if (!field_14140.field_13995.method_18854()) {
            original.call(packet);
            return;
        }
        TwoHandedEquipmentService.begin(field_14140);
        try {
            original.call(packet);
        } finally {
            TwoHandedEquipmentService.end(field_14140);
        }
    }

    @WrapMethod(method = "method_12066")
    private void essenceAscendance$action(
            class_2846 packet,
            Operation<Void> original
    ) {
        if (!field_14140.field_13995.method_18854()) {
            original.call(packet);
            return;
        }
        class_2846.class_2847 action = packet.method_12363();
        // The normal path runs, bracketed by begin and end, unless the action is one of the three
        // listed kinds and a weapon consumes world input. Any other action, or a listed one with
        // no such weapon, is handled as usual.
        if (!((action == class_2846.class_2847.field_12968
                || action == class_2846.class_2847.field_12973
                || action == class_2846.class_2847.field_12971)
                && WeaponActionRuntime.consumesWorldInput(field_14140))) {
            TwoHandedEquipmentService.begin(field_14140);
            try {
                original.call(packet);
            } finally {
                TwoHandedEquipmentService.end(field_14140);
            }
            return;
        }
        // Only field_12968 starts a weapon attempt, with false. The other two listed kinds are
        // simply dropped.
        if (action == class_2846.class_2847.field_12968) {
            WeaponActionRuntime.attempt(field_14140, false);
        }
        // A swallowed action still passes method_42079 to method_41255. When method_56093 with 1.0
        // and method_22340 both hold for the position, a class_2626 built from the world and pos
        // is also sent back through method_14364.
        field_14140.field_13987.method_41255(packet.method_42079());
        class_2338 pos = packet.method_12362();
        if (field_14140.method_56093(pos, 1.0d)
                && field_14140.method_37908().method_22340(pos)) {
            field_14140.field_13987.method_14364(new class_2626(
                    field_14140.method_37908(),
                    pos));
        }
    }

    @WrapMethod(method = "method_12065")
    private void essenceAscendance$use(
            class_2886 packet,
            Operation<Void> original
    ) {
        if (!field_14140.field_13995.method_18854()) {
            original.call(packet);
            return;
        }
        // weapon is read once and reused both for the drop decision and for whether to attempt.
        boolean weapon = WeaponActionRuntime.consumesWorldInput(field_14140);
        if (weapon
                || (packet.method_12551() == class_1268.field_5810
                && !TwoHandedEquipmentService.permitsOffhandUse(field_14140))) {
            // Both dropped cases still pass method_42081 to method_41255. Only a weapon used with
            // field_5808 triggers attempt with true; a refused offhand use does nothing more.
            field_14140.field_13987.method_41255(packet.method_42081());
            if (weapon
                    && packet.method_12551() == class_1268.field_5808) {
                WeaponActionRuntime.attempt(field_14140, true);
            }
            return;
        }
        original.call(packet);
    }

    @WrapMethod(method = "method_12046")
    private void essenceAscendance$useOn(
            class_2885 packet,
            Operation<Void> original
    ) {
        if (!field_14140.field_13995.method_18854()) {
            original.call(packet);
            return;
        }
        // Only a refused offhand use is dropped here; weapon input is not consulted, unlike the
        // use handler. The reply mirrors the swallowed action path.
        if (packet.method_12546() == class_1268.field_5810
                && !TwoHandedEquipmentService.permitsOffhandUse(field_14140)) {
            field_14140.field_13987.method_41255(packet.method_42080());
            class_2338 pos = packet.method_12543().method_17777();
            if (field_14140.method_56093(pos, 1.0d)
                    && field_14140.method_37908().method_22340(pos)) {
                field_14140.field_13987.method_14364(new class_2626(
                        field_14140.method_37908(),
                        pos));
            }
            return;
        }
        original.call(packet);
    }

    @WrapMethod(method = "method_12062")
    private void essenceAscendance$interact(
            class_2824 packet,
            Operation<Void> original
    ) {
        if (!field_14140.field_13995.method_18854()) {
            original.call(packet);
            return;
        }
        // A one-element array lets the anonymous visitor set the flag, because locals captured by
        // inner classes must be effectively final.
        boolean[] consume = {false};
        packet.method_34209(new class_2824.class_5908() {
            public void method_34219(class_1268 hand) { use(hand); }
            public void method_34220(class_1268 hand, class_243 location) {
                use(hand);
            }
            private void use(class_1268 hand) {
                // Both interaction callbacks share one rule: consume only an offhand use that
                // permitsOffhandUse refuses.
                consume[0] = hand == class_1268.field_5810
                        && !TwoHandedEquipmentService.permitsOffhandUse(field_14140);
            }
            // This is the only callback that can start a weapon attempt. consume stays false when
            // no weapon takes world input, so the original handler runs.
            public void method_34218() {
                if (WeaponActionRuntime.consumesWorldInput(field_14140)) {
                    consume[0] = true;
                    WeaponActionRuntime.attempt(field_14140, false);
                }
            }
        });
        if (!consume[0]) original.call(packet);
    }
}
