/*
 * Pairs a hand requirement with a melee execution mode. A profile carries one to say whether its
 * weapon is two-handed and whether its melee uses the native attack.
 */
package com.telvibex.essence_ascendance.equipment;

/** How a weapon is held and how its melee attacks run. */
public record EquipmentWeaponCapabilities(HandRequirement hands, MeleeExecution melee) {
    /**
     * Every built-in profile except the glaive uses this.
     */
    public static final EquipmentWeaponCapabilities DEFAULT =
            new EquipmentWeaponCapabilities(HandRequirement.UNRESTRICTED, MeleeExecution.NATIVE);

    public enum HandRequirement {
        UNRESTRICTED,
        /** Held in the main hand and needs the offhand empty or passive. */
        MAIN_HAND_TWO_HANDED
    }

    public enum MeleeExecution {
        /** The vanilla attack. */
        NATIVE,
        /** Attacks run through WeaponActionRuntime. */
        ACTION
    }
}
