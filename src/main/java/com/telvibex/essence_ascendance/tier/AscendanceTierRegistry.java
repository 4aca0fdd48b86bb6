/*
 * Builds the player tiers once from EquipmentTier: one AscendanceTierDefinition per constant, with
 * an id in the essence_ascendance namespace whose path is the tier's serialized name. powerTiers
 * hands out that single list.
 */
package com.telvibex.essence_ascendance.tier;

import com.telvibex.essence_ascendance.equipment.EquipmentTier;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2960;

/** Player tiers. They mirror the equipment tiers, so same-tier gear shares the tier's path. */
public final class AscendanceTierRegistry {
    /**
     * values() gives declaration order, and toList returns a list callers cannot modify.
     */
    private static final List<AscendanceTierDefinition> POWER_TIERS = Arrays.stream(EquipmentTier.values())
            .map(tier -> new AscendanceTierDefinition(class_2960.method_60655("essence_ascendance", tier.serializedName())))
            .toList();

    private AscendanceTierRegistry() {
    }

    /** Every tier a player can hold, lowest first. */
    public static List<AscendanceTierDefinition> powerTiers() {
        // Every call returns the same list instance.
        return POWER_TIERS;
    }
}
