/*
 * Declares the mod's six equipment stats, damage and speed for each of melee, ranged and magic.
 * Each is a StatDefinition whose id uses the essence_ascendance namespace and the stat's own path,
 * built once as a static constant.
 */
package com.telvibex.essence_ascendance.stat;

import net.minecraft.class_2960;

/** The mod's equipment stats. */
public final class EssenceStats {
    public static final StatDefinition MELEE_DAMAGE = stat("melee_damage");
    public static final StatDefinition MELEE_ATTACK_SPEED = stat("melee_attack_speed");
    public static final StatDefinition RANGED_DAMAGE = stat("ranged_damage");
    public static final StatDefinition RANGED_ATTACK_SPEED = stat("ranged_attack_speed");
    public static final StatDefinition MAGIC_DAMAGE = stat("magic_damage");
    public static final StatDefinition MAGIC_CAST_SPEED = stat("magic_cast_speed");

    private EssenceStats() {
    }

    /**
     * Each call builds a new StatDefinition; the fields above hold the only instances.
     */
    private static StatDefinition stat(String path) {
        return new StatDefinition(class_2960.method_60655("essence_ascendance", path));
    }
}
