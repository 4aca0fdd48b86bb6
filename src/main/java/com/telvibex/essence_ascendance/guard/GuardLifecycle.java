/*
 * Keeps, per server player, the level time at which a guard began, in a static map. started must
 * run for an entry to exist, and forget removes it.
 */
package com.telvibex.essence_ascendance.guard;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_3222;

/** The tick at which each server player's current guard (item use) started. */
public final class GuardLifecycle {
    /** Weak keys, so a player that is gone leaves no entry behind. */
    private static final Map<class_3222, Long> STARTED = new WeakHashMap<>();

    private GuardLifecycle() {
    }

    /** Records the guard's start at the player's level time. */
    public static void started(class_3222 player) {
        // A second call before forget overwrites the earlier start.
        STARTED.put(player, player.method_37908().method_8510());
    }

    /** Drops the player's guard, whether or not one was recorded. */
    public static void forget(class_3222 player) {
        // Removing a player with no entry does nothing.
        STARTED.remove(player);
    }
}
