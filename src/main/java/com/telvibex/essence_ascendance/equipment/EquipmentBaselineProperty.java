/*
 * Names the six per-tier baselines, a damage and a rate for each of melee, ranged and magic, that
 * profiles scale.
 */
package com.telvibex.essence_ascendance.equipment;

import java.util.Locale;

/** Per-tier baseline values that an equipment profile scales by its multipliers. */
public enum EquipmentBaselineProperty {
    MELEE_DAMAGE,
    MELEE_ATTACK_SPEED,
    RANGED_DAMAGE,
    RANGED_ATTACK_SPEED,
    MAGIC_DAMAGE,
    MAGIC_CAST_SPEED;

    /** Key used in the balance file, e.g. "melee_damage". */
    public String serializedName() {
        // Locale.ROOT keeps the lower-casing the same whatever the system locale is.
        return name().toLowerCase(Locale.ROOT);
    }
}
