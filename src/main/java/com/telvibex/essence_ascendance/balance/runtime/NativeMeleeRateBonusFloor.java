/*
 * Describes native melee attack rate contexts and how a boosted rate changes the partial-charge
 * damage factor. contexts keeps each profile that has native melee execution, a positive melee
 * damage multiplier and positive held melee attack speed strength. It resolves each profile's tier
 * baseline attack speed and returns the results sorted by profile id. record runs contexts for
 * every power tier, writes a marker, a count and indexed rate and applicability entries into the
 * inputs map, and appends evidence. Context.outcome links rate to damageFactor at zero elapsed
 * ticks.
 */
package com.telvibex.essence_ascendance.balance.runtime;

import com.telvibex.essence_ascendance.equipment.EquipmentActivationType;
import com.telvibex.essence_ascendance.equipment.EquipmentBaselineProperty;
import com.telvibex.essence_ascendance.equipment.EquipmentBaselineService;
import com.telvibex.essence_ascendance.equipment.EquipmentProfileRegistry;
import com.telvibex.essence_ascendance.equipment.EquipmentProfiles;
import com.telvibex.essence_ascendance.equipment.EquipmentWeaponCapabilities;
import com.telvibex.essence_ascendance.stat.EssenceStats;
import com.telvibex.essence_ascendance.tier.AscendanceTierDefinition;
import com.telvibex.essence_ascendance.tier.AscendanceTierRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_5134;

/** Same-tier native melee rate and readiness establish 40 actions/s as the useful ceiling. */
public final class NativeMeleeRateBonusFloor {
    /**
     * Upper limit used by maximumPercent. If method_6165 leaves 40 unchanged, the delay is 0.5
     * ticks, so damageFactor at zero elapsed ticks already reaches full readiness.
     */
    public static final double MAXIMUM_USEFUL_RATE = 40;
    public static final String MARKER = "native_melee_charge_floor";

    private NativeMeleeRateBonusFloor() {
    }

    public record Context(class_2960 profile, double baseRate, double applicability) {
        /**
         * percent is scaled by applicability before it is applied: baseRate 1.6, percent 50 and
         * applicability 0.5 give 1.6 × 1.25 = 2.0 before method_6165.
         */
        public double rate(double percent) {
            return class_5134.field_23723.comp_349()
                    .method_6165(baseRate * (1 + percent * applicability / 100));
        }

        public double maximumPercent() {
            // Solves rate(percent) = ceiling for percent, where the ceiling is the smaller of 40
            // and method_6165(Double.MAX_VALUE). baseRate 4, applicability 1 and a ceiling of 40
            // give (10 − 1) × 100 = 900. A baseRate above the ceiling gives 0.
            return Math.max(0, (Math.min(MAXIMUM_USEFUL_RATE,
                    class_5134.field_23723.comp_349().method_6165(Double.MAX_VALUE)) / baseRate - 1)
                    * 100 / applicability);
        }

        public double outcome(double percent) {
            // Evaluated at zero elapsed ticks, so the result depends only on how short the delay
            // becomes.
            double rate = rate(percent);
            return damageFactor(rate, 0);
        }
    }

    /** Same formula as Player.attack at a representative ticker slot plus half a tick. */
    public static float damageFactor(double rate, int elapsedTicks) {
        // Delay is ticks per action at 20 ticks per second: a rate that comes back from
        // method_6165 as 4 gives 5 ticks.
        float delay = (float) (1 / class_5134.field_23723.comp_349().method_6165(rate) * 20);
        // The added half tick means elapsed 0 with a 5-tick delay gives readiness 0.1. Readiness
        // is clamped to the range 0 to 1.
        float readiness = Math.clamp((elapsedTicks + 0.5f) / delay, 0, 1);
        // Quadratic from 0.2 to 1.0: readiness 0.1 gives 0.2 + 0.01 × 0.8 = 0.208, and readiness 1
        // gives 1.0.
        return 0.2f + readiness * readiness * 0.8f;
    }

    public static List<Context> contexts(RuntimeBalanceDefinition runtime, AscendanceTierDefinition tier) {
        EquipmentProfiles.init();
        var result = new ArrayList<Context>();
        for (var profile : EquipmentProfileRegistry.values()) {
            if (profile.weaponCapabilities().melee() != EquipmentWeaponCapabilities.MeleeExecution.NATIVE)
                continue;
            double applicability = profile.statStrength(EquipmentActivationType.HELD,
                    EssenceStats.MELEE_ATTACK_SPEED);
            // Skipping profiles with no melee damage or no held melee attack speed strength keeps
            // applicability positive, so maximumPercent never divides by zero.
            if (profile.baselineMultiplier(EquipmentBaselineProperty.MELEE_DAMAGE) <= 0
                    || applicability <= 0)
                continue;
            double rate = EquipmentBaselineService.resolvedValue(runtime.config().equipmentBaselineConfig()
                    .baselineFor(tier).meleeAttackSpeed(), profile, EquipmentBaselineProperty.MELEE_ATTACK_SPEED);
            // Only positive resolved rates are kept, so the divisions in maximumPercent and
            // damageFactor stay finite.
            if (rate > 0) result.add(new Context(profile.id(), rate, applicability));
        }
        // Sorting by profile id fixes the index each context gets in record's keys, whatever order
        // the registry iterates in.
        return result.stream().sorted(Comparator.comparing(Context::profile)).toList();
    }

    private static String key(AscendanceTierDefinition tier, String part) {
        return "native_melee_" + part + "_" + tier.id().method_12832();
    }

    /**
     * The marker is written before any tier is checked, so an exception for a later tier leaves
     * the marker and earlier tiers' entries in inputs.
     */
    static void record(RuntimeBalanceDefinition runtime, Map<String, Double> inputs, List<String> evidence) {
        inputs.put(MARKER, 1.0);
        for (var tier : AscendanceTierRegistry.powerTiers()) {
            var contexts = contexts(runtime, tier);
            // Every power tier must yield at least one context, or recording fails.
            if (contexts.isEmpty())
                throw new IllegalArgumentException("No supported native melee rate context at " + tier.id());
            // The count gives how many indexed rate and applicability entries this tier has; their
            // indices run from 0 to count − 1.
            inputs.put(key(tier, "count"), (double) contexts.size());
            for (int index = 0; index < contexts.size(); index++) {
                var context = contexts.get(index);
                inputs.put(key(tier, "rate") + "_" + index, context.baseRate());
                inputs.put(key(tier, "applicability") + "_" + index, context.applicability());
            }
            evidence.add("Native melee-rate contexts at " + tier.id() + ": " + contexts);
        }
        evidence.add("Melee attack speed retains authored percentage floors and native partial-charge damage "
                + "improvement on every supported same-tier profile, without assuming an attack frequency. "
                + "Player.attack samples ticker+.5; at 40 actions/s even ticker zero is fully charged. "
                + "This gameplay ceiling is stricter than the attribute range. Neutral skill speed and no "
                + "external modifiers are the named reference; actual Bonus activation follows the player's "
                + "tier independently of gear tier.");
    }
}
