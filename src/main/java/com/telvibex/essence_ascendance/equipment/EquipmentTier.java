/*
 * Orders the six equipment tiers; declaration order runs from lowest to highest.
 */
package com.telvibex.essence_ascendance.equipment;

import java.util.Locale;

/** Equipment tiers from lowest to highest. */
public enum EquipmentTier {
    LATENT,
    DORMANT,
    AWAKENED,
    RESONANT,
    ASCENDANT,
    TRANSCENDENT;

    /** Lower-case name used in data files, e.g. "awakened". */
    public String serializedName() {
        // TRANSCENDENT gives "transcendent"; EquipmentWeaponService uses this as the path of a
        // tier id.
        return name().toLowerCase(Locale.ROOT);
    }
}
