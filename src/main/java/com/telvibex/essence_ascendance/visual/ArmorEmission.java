/*
 * Gives each equipment tier a fixed glow alpha: none for LATENT and DORMANT, then 72 at AWAKENED,
 * rising by 48 per tier to 216 at TRANSCENDENT.
 */
package com.telvibex.essence_ascendance.visual;

import com.telvibex.essence_ascendance.equipment.EquipmentTier;

/** Strength of the emissive accent layer drawn over armor and weapons of a tier. */
public final class ArmorEmission {
    private ArmorEmission() {
    }

    /** Alpha of the emissive layer from 0 to 255; 0 draws no glow, so the two lowest tiers stay dull. */
    public static int alpha(EquipmentTier tier) {
        // There is no default branch, so every tier must be listed here.
        return switch (tier) {
            case LATENT, DORMANT -> 0;
            case AWAKENED -> 72;
            case RESONANT -> 120;
            case ASCENDANT -> 168;
            case TRANSCENDENT -> 216;
        };
    }
}
