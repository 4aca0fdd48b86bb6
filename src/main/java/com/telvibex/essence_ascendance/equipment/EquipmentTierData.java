/*
 * Registers the equipment tier data component and reads it back, treating stacks without it as the
 * lowest tier. It also tells whether a stack is one of the mod's profiled items.
 */
package com.telvibex.essence_ascendance.equipment;

import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

/** The tier an item stack carries, kept on the stack as a data component. */
public final class EquipmentTierData {
    /**
     * Registration runs when this class is first loaded, under essence_ascendance:equipment_tier.
     */
    public static final class_9331<EquipmentTier> TIER = class_2378.method_10230(class_7923.field_49658,
            class_2960.method_60655("essence_ascendance", "equipment_tier"),
            class_9331.<EquipmentTier>method_57873().method_57882());

    private EquipmentTierData() {
    }

    /** Items of the mod's equipment profiles. */
    public static boolean isAscendanceEquipment(class_1799 stack) {
        // Empty stacks are rejected first, so an empty stack never counts, whatever its item.
        return !stack.method_7960() && stack.method_7909() instanceof EquipmentProfileItem;
    }

    /** A stack without a tier component is LATENT. */
    public static EquipmentTier tier(class_1799 stack) {
        // An absent component reads as null here.
        EquipmentTier tier = stack.method_57824(TIER);
        return tier == null ? EquipmentTier.LATENT : tier;
    }
}
