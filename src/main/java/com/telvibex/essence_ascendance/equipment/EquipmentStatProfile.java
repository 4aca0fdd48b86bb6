/*
 * Carries the stat strengths per activation type that a stack grants, either taken from a profile
 * or empty.
 */
package com.telvibex.essence_ascendance.equipment;

import com.telvibex.essence_ascendance.stat.StatDefinition;

import java.util.Map;

/** The stat strengths a stack grants per activation type; none() grants nothing. */
public record EquipmentStatProfile(Map<EquipmentActivationType, Map<StatDefinition, Double>> statStrengths) {
    /**
     * A single shared empty instance; its Map.of() cannot be modified through any holder.
     */
    private static final EquipmentStatProfile NONE = new EquipmentStatProfile(Map.of());

    public static EquipmentStatProfile none() {
        return NONE;
    }

    public static EquipmentStatProfile fromDefinition(EquipmentProfileDefinition definition) {
        // The definition's map is used as it is. The built-in profiles supply unmodifiable Map.of
        // maps.
        return new EquipmentStatProfile(definition.statStrengths());
    }
}
