/*
 * Works out the colours a stack is drawn with. The stack's tier supplies a base colour, an accent
 * colour and an emission alpha. An active personalized profile may replace either colour on its
 * own. The player overload looks up that profile and passes it to the stack-only overload, which
 * callers can use directly when they already have the profile. luminousRgb then derives a
 * full-brightness glow colour from the accent.
 */
package com.telvibex.essence_ascendance.equipment;

import com.telvibex.essence_ascendance.equipment.personalized.PersonalizedEquipmentDefinition;
import com.telvibex.essence_ascendance.equipment.personalized.PersonalizedEquipmentService;
import com.telvibex.essence_ascendance.visual.ArmorEmission;

import java.util.Optional;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * How a piece of equipment is drawn: base material colour, accent material colour (both 0xRRGGBB)
 * and the alpha of the accent's emissive layer.
 */
public record EquipmentAppearance(int baseRgb, int accentRgb, int emissionAlpha) {
    /** Appearance of the stack as the player carries it, personalized when a profile is active. */
    public static EquipmentAppearance resolve(class_1657 player, class_1799 stack) {
        return resolve(stack, PersonalizedEquipmentService.active(player, stack));
    }

    /** The stack's tier colours, with the personalized colours in place where the profile sets them. */
    public static EquipmentAppearance resolve(
            class_1799 stack, Optional<PersonalizedEquipmentDefinition> personalized) {
        // A stack without a tier component resolves as LATENT, so every stack gets a colour pair.
        EquipmentTier tier = EquipmentTierData.tier(stack);
        int base = EquipmentTierVisuals.primaryRgb(tier);
        int accent = EquipmentTierVisuals.armorAccentRgb(tier);
        if (personalized.isPresent()) {
            PersonalizedEquipmentDefinition profile = personalized.get();
            // A null colour in the profile means it is not set, so the tier colour stays. Base and
            // accent are overridden independently.
            base = profile.baseRgb() == null ? base : profile.baseRgb();
            accent = profile.accentRgb() == null ? accent : profile.accentRgb();
        }
        // The emission alpha always follows the tier; a personalized profile never changes it.
        return new EquipmentAppearance(base, accent, ArmorEmission.alpha(tier));
    }

    /** Colour of material 0 (base) or any other material (accent). */
    public int tint(int material) {
        return material == 0 ? baseRgb : accentRgb;
    }

    /**
     * The accent scaled up until its brightest channel is full, so the glow keeps the hue at full
     * brightness. Black stays black.
     */
    public int luminousRgb() {
        // Each channel is unpacked from 0xRRGGBB, and any bits above the low 24 are masked away.
        int r = accentRgb >> 16 & 0xFF;
        int g = accentRgb >> 8 & 0xFF;
        int b = accentRgb & 0xFF;
        int max = Math.max(r, Math.max(g, b));
        if (max == 0) {
            return 0;
        }
        // Integer division truncates each channel: accent 0x408020 has max 128, so r gives
        // 64*255/128 = 127, g gives 255 and b gives 32*255/128 = 63, which is 0x7FFF3F.
        return r * 255 / max << 16 | g * 255 / max << 8 | b * 255 / max;
    }
}
