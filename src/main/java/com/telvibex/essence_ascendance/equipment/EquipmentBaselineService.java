/*
 * Scales a tier baseline by a profile's multiplier. A profile with no entry for the property
 * scales the baseline to 0.
 */
package com.telvibex.essence_ascendance.equipment;

/** Resolves a tier baseline for a profile. */
public final class EquipmentBaselineService {
    private EquipmentBaselineService() {
    }

    /** The tier's base value scaled by the profile's multiplier: base 6 with multiplier 0.75 gives 4.5. */
    public static double resolvedValue(double base, EquipmentProfileDefinition profile, EquipmentBaselineProperty property) {
        return base * profile.baselineMultiplier(property);
    }
}
