/*
 * Computes how far a player reaches with a stack. It starts from the tier range in GlaiveTuning
 * and lets an active personalized range perk lengthen it, up to a fixed cap.
 */
package com.telvibex.essence_ascendance.equipment;

import com.telvibex.essence_ascendance.equipment.personalized.PersonalizedEquipmentService;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

/** How far a player's equipment reaches. */
public final class EquipmentAttackRange {
    private EquipmentAttackRange() {
    }

    /**
     * The stack's tier range, raised by an active personalized maximum_attack_range perk to at most
     * GlaiveTuning.MAXIMUM_RANGE. A perk below the tier range leaves the tier range.
     */
    public static double maximum(class_1657 player, class_1799 stack) {
        double tier = GlaiveTuning.maximumRange(stack);
        // A missing profile, or a perk map without the key (null turns the Optional empty), leaves
        // the tier range. Otherwise the perk is clamped into [tier, MAXIMUM_RANGE]: with tier 4
        // and cap 5, a perk of 3 gives 4 and a perk of 6 gives 5.
        return PersonalizedEquipmentService.active(player, stack)
                .map(definition -> definition.perks().get(GlaiveTuning.PERSONALIZED_RANGE))
                .map(perk -> Math.clamp(perk, tier, GlaiveTuning.MAXIMUM_RANGE))
                .orElse(tier);
    }
}
