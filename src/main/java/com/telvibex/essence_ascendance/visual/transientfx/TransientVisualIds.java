/*
 * Holds fixed identifiers in the essence_ascendance namespace that name the transient world
 * visuals, such as the weapon impact pulse.
 */
package com.telvibex.essence_ascendance.visual.transientfx;

import net.minecraft.class_2960;

/** Identifiers of the transient world visuals. */
public final class TransientVisualIds {
    /** A short pulse where a weapon makes contact. */
    public static final class_2960 WORLD_IMPACT_PULSE =
            class_2960.method_60655("essence_ascendance", "world_impact_pulse");

    private TransientVisualIds() {
    }
}
