/*
 * Holds one profile's data as given. The lookup helpers turn absent keys into 0, so callers never
 * see null.
 */
package com.telvibex.essence_ascendance.equipment;

import com.telvibex.essence_ascendance.stat.StatDefinition;

import java.util.Map;

import net.minecraft.class_2960;

/**
 * An equipment profile: its weapon capabilities, the multipliers applied to the tier baselines and
 * how strongly each stat applies per activation type. Missing entries count as 0.
 */
public record EquipmentProfileDefinition(class_2960 id, EquipmentWeaponCapabilities weaponCapabilities,
        Map<EquipmentBaselineProperty, Double> baselineMultipliers,
        Map<EquipmentActivationType, Map<StatDefinition, Double>> statStrengths) {

    public double baselineMultiplier(EquipmentBaselineProperty property) {
        // A property absent from the map gives 0, so its resolved baseline is 0. The sword has no
        // magic entry, for example, so its magic damage resolves to 0.
        return baselineMultipliers.getOrDefault(property, 0.0);
    }

    public double statStrength(EquipmentActivationType activation, StatDefinition stat) {
        // An activation type without a map falls back to an empty one, so a missing level at
        // either step gives 0.
        return statStrengths.getOrDefault(activation, Map.of()).getOrDefault(stat, 0.0);
    }
}
