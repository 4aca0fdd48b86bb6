/*
 * Maps each tier to a fixed base colour and accent colour, which EquipmentAppearance combines with
 * personalized overrides.
 */
package com.telvibex.essence_ascendance.equipment;

/** Colours of each tier: the primary material colour and the armor accent colour. */
public final class EquipmentTierVisuals {
    private EquipmentTierVisuals() {
    }

    /** Colour of the tier's base material, as 0xRRGGBB. */
    public static int primaryRgb(EquipmentTier tier) {
        // No default branch, so a new tier must be given a colour here.
        return switch (tier) {
            case LATENT -> 0x8C8C8C;
            case DORMANT -> 0x6E8396;
            case AWAKENED -> 0x4E9E62;
            case RESONANT -> 0x3F78C8;
            case ASCENDANT -> 0x8550C8;
            case TRANSCENDENT -> 0xD2A23C;
        };
    }

    /** Colour of the tier's accent material on armor and weapons, as 0xRRGGBB. */
    public static int armorAccentRgb(EquipmentTier tier) {
        // This switch also has no default branch. In every tier each accent channel is at least
        // the matching primary channel. RESONANT, ASCENDANT and TRANSCENDENT accents already have
        // a full channel, so luminousRgb returns them unchanged.
        return switch (tier) {
            case LATENT -> 0xB4B4B4;
            case DORMANT -> 0x9CC0DC;
            case AWAKENED -> 0x7CF09A;
            case RESONANT -> 0x6EC8FF;
            case ASCENDANT -> 0xD28CFF;
            case TRANSCENDENT -> 0xFFE68C;
        };
    }
}
