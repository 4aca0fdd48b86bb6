/*
 * A single-constant enum implementing class_1832, so all melee gear shares one tier object.
 */
package com.telvibex.essence_ascendance.item;

import net.minecraft.class_1832;

/** The tool tier shared by the mod's melee gear. */
public enum AscendanceToolTier implements class_1832 {
    INSTANCE;

    /**
     * Returns 15.
     */
    @Override
    public int method_8026() {
        // Same enchantability as the caster.
        return 15;
    }
}
