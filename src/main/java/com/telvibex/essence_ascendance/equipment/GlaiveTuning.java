package com.telvibex.essence_ascendance.equipment;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

/** Balance values for the glaive. */
public final class GlaiveTuning {

    /** Component key for a personalized maximum attack range. */
    public static final String PERSONALIZED_RANGE = "maximum_attack_range";
    public static final double MAXIMUM_RANGE = 30.0D;
    public static final double MAXIMUM_PIVOT_STEP = 16.0D;

    public static final float READINESS_THRESHOLD = 0.9F;

    public static final double DAMAGE_MULTIPLIER = 1.0D;
    public static final double ATTACK_SPEED_MULTIPLIER = 0.75D;
    public static final double DURABILITY_MULTIPLIER = 1.0D;

    public static final double SWIPE_ARC_DEGREES = 120.0D;

    public static final ActionPhases STAB = new ActionPhases(0.5D, 0, 4, 2, 0.5D);
    public static final ActionPhases SWIPE = new ActionPhases(1.0D, 2, 8, 3, 1.0D);

    private GlaiveTuning() {
    }

    /** Tick timing and damage scaling of one glaive action. */
    public record ActionPhases(
            double damageScalar,
            int extensionTicks,
            int outwardTicks,
            int retractionTicks,
            double cadenceScale) {

        /**
         * Extension may be zero, but outward and retraction need at least one tick.
         * stabTipDistance and swipeAngle divide by outwardTicks.
         */
        public ActionPhases {
            if (!Double.isFinite(damageScalar) || damageScalar <= 0.0D
                    || extensionTicks < 0 || outwardTicks <= 0 || retractionTicks <= 0
                    || !Double.isFinite(cadenceScale) || cadenceScale <= 0.0D) {
                throw new IllegalArgumentException("Invalid weapon action tuning");
            }
        }

        /**
         * Cycle ticks scaled by cadence, minus the three phases, never below 1. If the rate gives
         * 20 ticks, STAB recovers 10 - 0 - 4 - 2 = 4.
         */
        public int recoveryTicks(final double resolvedActionsPerSecond) {
            return Math.max(1, (int) Math.ceil(
                    EquipmentWeaponService.rateToTicks(resolvedActionsPerSecond) * cadenceScale)
                    - extensionTicks - outwardTicks - retractionTicks);
        }
    }

    /** Tip distance grows from rest to {@code range} over the stab's outward ticks. */
    public static double stabTipDistance(final double range, final double elapsedTicks) {
        // Two of four outward ticks puts the tip halfway from rest to range.
        return WeaponActionGeometry.REST_TIP
                + (range - WeaponActionGeometry.REST_TIP)
                * Math.clamp(elapsedTicks / STAB.outwardTicks(), 0.0D, 1.0D);
    }

    /** Tip distance grows from rest to {@code range} over the swipe's extension ticks. */
    public static double swipeTipDistance(final double range, final double elapsedTicks) {
        return WeaponActionGeometry.REST_TIP
                + (range - WeaponActionGeometry.REST_TIP)
                * Math.clamp(elapsedTicks / SWIPE.extensionTicks(), 0.0D, 1.0D);
    }

    /**
     * Runs from -60 degrees at the end of extension to +60 after the outward ticks, and is 0 at
     * elapsed 6.
     */
    public static double swipeAngle(final double elapsedTicks) {
        return SWIPE_ARC_DEGREES * (Math.clamp(
                (elapsedTicks - SWIPE.extensionTicks()) / SWIPE.outwardTicks(), 0.0D, 1.0D) - 0.5D);
    }

    /** Base maximum range for a tier. */
    public static double maximumRange(final EquipmentTier tier) {
        // No default branch, so a new tier must be given a range here.
        return switch (tier) {
            case LATENT -> 4.0D;
            case DORMANT -> 5.0D;
            case AWAKENED -> 6.0D;
            case RESONANT -> 8.0D;
            case ASCENDANT -> 9.0D;
            case TRANSCENDENT -> 10.0D;
        };
    }

    /** Maximum range for the stack's tier; fractured stacks count as latent. */
    public static double maximumRange(final class_1799 stack) {
        return maximumRange(FracturedEquipmentData.isFractured(stack) ? EquipmentTier.LATENT
                : EquipmentTierData.tier(stack));
    }

    /** Targeting maximum for the player's stack. */
    public static double maximumRange(final class_1657 player, final class_1799 stack) {
        return EquipmentAttackRange.maximum(player, stack);
    }
}
