/*
 * Builds and registers the four built-in profiles as static fields, so class initialisation is
 * what fills EquipmentProfileRegistry. init() does nothing but force that loading. Each profile
 * pairs one damage baseline and one speed baseline with multipliers, and gives strength 1.0 to the
 * two matching stats under HELD. The multiplier maps hold just those two properties, so every
 * other baseline resolves to 0 for that profile.
 */
package com.telvibex.essence_ascendance.equipment;

import com.telvibex.essence_ascendance.stat.EssenceStats;
import com.telvibex.essence_ascendance.stat.StatDefinition;

import java.util.Map;

import net.minecraft.class_2960;

/**
 * The mod's built-in equipment profiles, registered when this class loads. The glaive is the
 * two-handed action weapon; the sword, caster and ranged weapon keep native melee. Each profile
 * applies its own stats fully while held.
 */
public final class EquipmentProfiles {
    /**
     * The glaive takes its multipliers from GlaiveTuning, so its melee baselines are scaled. The
     * other profiles use 1.0 and take the tier baseline as it is.
     */
    public static final EquipmentProfileDefinition GLAIVE = register("glaive",
            new EquipmentWeaponCapabilities(EquipmentWeaponCapabilities.HandRequirement.MAIN_HAND_TWO_HANDED,
                    EquipmentWeaponCapabilities.MeleeExecution.ACTION),
            EquipmentBaselineProperty.MELEE_DAMAGE, GlaiveTuning.DAMAGE_MULTIPLIER,
            EquipmentBaselineProperty.MELEE_ATTACK_SPEED, GlaiveTuning.ATTACK_SPEED_MULTIPLIER,
            EssenceStats.MELEE_DAMAGE, EssenceStats.MELEE_ATTACK_SPEED);
    /**
     * DEFAULT means unrestricted hands and native melee.
     */
    public static final EquipmentProfileDefinition SWORD = register("sword", EquipmentWeaponCapabilities.DEFAULT,
            EquipmentBaselineProperty.MELEE_DAMAGE, 1.0, EquipmentBaselineProperty.MELEE_ATTACK_SPEED, 1.0,
            EssenceStats.MELEE_DAMAGE, EssenceStats.MELEE_ATTACK_SPEED);
    public static final EquipmentProfileDefinition MAGIC_CASTER = register("magic_caster", EquipmentWeaponCapabilities.DEFAULT,
            EquipmentBaselineProperty.MAGIC_DAMAGE, 1.0, EquipmentBaselineProperty.MAGIC_CAST_SPEED, 1.0,
            EssenceStats.MAGIC_DAMAGE, EssenceStats.MAGIC_CAST_SPEED);
    public static final EquipmentProfileDefinition RANGED_WEAPON = register("ranged_weapon", EquipmentWeaponCapabilities.DEFAULT,
            EquipmentBaselineProperty.RANGED_DAMAGE, 1.0, EquipmentBaselineProperty.RANGED_ATTACK_SPEED, 1.0,
            EssenceStats.RANGED_DAMAGE, EssenceStats.RANGED_ATTACK_SPEED);

    private EquipmentProfiles() {
    }

    /** Loading this class registers the profiles; calling this makes sure it has happened. */
    public static void init() {
    }

    /**
     * damage and speed must be different properties, and damageStat and speedStat different stats,
     * or Map.of throws on the duplicate key while this class loads.
     */
    private static EquipmentProfileDefinition register(String path, EquipmentWeaponCapabilities capabilities,
            EquipmentBaselineProperty damage, double damageMultiplier, EquipmentBaselineProperty speed,
            double speedMultiplier, StatDefinition damageStat, StatDefinition speedStat) {
        // An id that is already registered makes this throw, which fails this class's
        // initialisation.
        return EquipmentProfileRegistry.register(new EquipmentProfileDefinition(
                class_2960.method_60655("essence_ascendance", path), capabilities,
                Map.of(damage, damageMultiplier, speed, speedMultiplier),
                Map.of(EquipmentActivationType.HELD, Map.of(damageStat, 1.0, speedStat, 1.0))));
    }
}
