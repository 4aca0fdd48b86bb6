/*
 * Names colours by tier. rgb finds the EquipmentTier constant with the same name and returns that
 * tier's armor accent colour.
 */
package com.telvibex.essence_ascendance.visual.transientfx;

import com.telvibex.essence_ascendance.equipment.EquipmentTier;
import com.telvibex.essence_ascendance.equipment.EquipmentTierVisuals;

/** Colours named by meaning rather than value: one per equipment tier, matched by constant name. */
public enum SemanticVisualColor {
    LATENT,
    DORMANT,
    AWAKENED,
    RESONANT,
    ASCENDANT,
    TRANSCENDENT;

    /** The tier's accent colour, as 0xRRGGBB. */
    public int rgb() {
        // valueOf throws IllegalArgumentException for any name that EquipmentTier lacks.
        return EquipmentTierVisuals.armorAccentRgb(EquipmentTier.valueOf(name()));
    }
}
