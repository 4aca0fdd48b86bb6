/*
 * Gives each player an attack runtime identity from one counter shared by all players, and
 * replaces it on an air swing. A MeleeOffenseSnapshot stores the identity that is current when it
 * is taken.
 */
package com.telvibex.essence_ascendance.skill.effect;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1657;

/**
 * Per-player runtime of attack skill effects. Each player's attack runtime has an identity; a new
 * one begins when the current attack chain ends, so a snapshot taken before that no longer
 * matches.
 */
public final class SkillEffectRuntime {
    /**
     * Weak keys, so a player object that is collected drops out of the map.
     */
    private static final Map<class_1657, Long> IDENTITIES = new WeakHashMap<>();
    /**
     * Incremented before each use, so identities start at 1 and every assignment takes a new
     * number; for example A gets 1, B gets 2, and A's air swing gives A 3.
     */
    private static long nextIdentity;

    private SkillEffectRuntime() {
    }

    /** The player's current attack runtime identity; the first call for a player assigns one. */
    public static long attackRuntimeIdentity(class_1657 player) {
        // Assigns only on a player's first call; later calls return the stored identity until
        // onAirSwing replaces it.
        return IDENTITIES.computeIfAbsent(player, ignored -> ++nextIdentity);
    }

    /**
     * Assigns an identity first if the player had none.
     */
    public static MeleeOffenseSnapshot snapshotMeleeOffense(class_1657 player) {
        return new MeleeOffenseSnapshot(attackRuntimeIdentity(player));
    }

    /**
     * A swing that landed no primary hit ends the attack chain: the player's runtime gets a new
     * identity, so the same snapshot cannot fire this again.
     */
    public static void onAirSwing(class_1657 player) {
        IDENTITIES.put(player, ++nextIdentity);
    }
}
