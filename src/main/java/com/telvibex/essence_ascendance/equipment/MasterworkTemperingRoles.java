/*
 * Sorts stacks into roles. A stack with a registered profile is the mod's gear. Any other stack
 * counts as active hand equipment only if its attribute modifiers give a positive flat bonus to
 * attack damage or attack speed in a hand slot. firstPartyProfile is also the lookup
 * EquipmentWeaponService uses to find a stack's profile.
 */
package com.telvibex.essence_ascendance.equipment;

import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

/** Decides what role a stack plays: the mod's profiled gear, or native gear by its attributes. */
public final class MasterworkTemperingRoles {
    private MasterworkTemperingRoles() {
    }

    /**
     * A hand item that acts: the mod's profiled gear, or a stack whose native modifiers add positive
     * attack damage or attack speed in either hand.
     */
    public static boolean activeHandEquipment(class_1799 stack) {
        // A profiled item with a registered profile is active whatever its modifiers say.
        if (firstPartyProfile(stack) != null) {
            return true;
        }
        // field_6173 and field_6171 are the main and off hand, and a bonus in either one is
        // enough.
        for (class_1304 slot : List.of(class_1304.field_6173, class_1304.field_6171)) {
            if (nativePositiveAdditive(stack, class_5134.field_23721, slot)
                    || nativePositiveAdditive(stack, class_5134.field_23723, slot)) {
                return true;
            }
        }
        return false;
    }

    /** The registered profile of a profiled item, or null. */
    public static EquipmentProfileDefinition firstPartyProfile(class_1799 stack) {
        // An EquipmentProfileItem whose id is not registered gets null, the same as an item that
        // is not profiled.
        return !stack.method_7960() && stack.method_7909() instanceof EquipmentProfileItem item
                ? EquipmentProfileRegistry.get(item.equipmentProfileId()).orElse(null)
                : null;
    }

    /** Whether the stack's attribute modifiers add a positive flat amount to the attribute in that slot. */
    public static boolean nativePositiveAdditive(class_1799 stack, class_6880<class_1320> attribute, class_1304 slot) {
        // Reads the stack's attribute modifiers component, with field_49326 as the fallback when
        // the stack has none.
        for (class_9285.class_9287 entry : stack.method_57825(class_9334.field_49636, class_9285.field_49326).comp_2393()) {
            // All four conditions must hold: the same attribute, a matching slot, the flat add
            // operation (field_6328), and an amount above 0. A +3 flat main-hand attack damage
            // entry qualifies, while a negative attack speed entry does not.
            if (entry.comp_2395().equals(attribute) && entry.comp_2397().method_55640(slot)
                    && entry.comp_2396().comp_2450() == class_1322.class_1323.field_6328
                    && entry.comp_2396().comp_2449() > 0) {
                return true;
            }
        }
        return false;
    }
}
