/*
 * Supplies the native whole-cooldown context for the ranged attack speed and magic cast speed
 * stats. rate resolves a tier's configured baseline speed through the ranged weapon or magic
 * caster profile. ticks converts a base rate boosted by a percentage into ticks per operation with
 * the weapon service's conversion. record writes a marker and one rate per power tier into the
 * shared inputs map and appends an evidence sentence. rate rejects unsupported stats, while record
 * skips them silently.
 */
package com.telvibex.essence_ascendance.balance.runtime;

import com.telvibex.essence_ascendance.equipment.EquipmentBaselineProperty;
import com.telvibex.essence_ascendance.equipment.EquipmentBaselineService;
import com.telvibex.essence_ascendance.equipment.EquipmentProfiles;
import com.telvibex.essence_ascendance.equipment.EquipmentWeaponService;
import com.telvibex.essence_ascendance.stat.StatDefinition;
import com.telvibex.essence_ascendance.tier.AscendanceTierDefinition;
import com.telvibex.essence_ascendance.tier.AscendanceTierRegistry;

import java.util.List;
import java.util.Map;

/** Same-tier equipment establishes that whole cooldown draws/casts are useful; skill speed is not included. */
public final class NativeCooldownBonusFloor {
    /**
     * Written as 1.0 into the inputs map by record whenever the stat is supported.
     */
    public static final String MARKER = "native_cooldown_tick_floor";

    private NativeCooldownBonusFloor() {
    }

    /**
     * Compares the string from stat.id().method_12832() against the two accepted names; any other
     * stat returns false.
     */
    public static boolean supported(StatDefinition stat) {
        return stat.id().method_12832().equals("ranged_attack_speed")
                || stat.id().method_12832().equals("magic_cast_speed");
    }

    /** Base native rate at one player tier; skill speed is intentionally neutral. */
    public static double rate(RuntimeBalanceDefinition runtime, StatDefinition stat, AscendanceTierDefinition tier) {
        if (!supported(stat)) throw new IllegalArgumentException("No native whole-cooldown context for " + stat.id());
        EquipmentProfiles.init();
        // Only two stats pass supported, so any stat that is not ranged attack speed here is magic
        // cast speed and gets the caster profile and property.
        boolean ranged = stat.id().method_12832().equals("ranged_attack_speed");
        var profile = ranged ? EquipmentProfiles.RANGED_WEAPON : EquipmentProfiles.MAGIC_CASTER;
        var property = ranged ? EquipmentBaselineProperty.RANGED_ATTACK_SPEED
                : EquipmentBaselineProperty.MAGIC_CAST_SPEED;
        // Reads the tier's raw baseline for the chosen property, then lets
        // EquipmentBaselineService resolve it for the chosen profile.
        return EquipmentBaselineService.resolvedValue(runtime.config().equipmentBaselineConfig()
                .baselineFor(tier).value(property), profile, property);
    }

    /** Ticks per operation at the boosted rate, using the same conversion as EquipmentWeaponService. */
    public static int ticks(double baseRate, double percentage) {
        // percentage is in percent points: base 1.0 with 25 passes 1.25 to rateToTicks, 0 passes
        // the unboosted rate, and -100 passes a rate of 0.
        return EquipmentWeaponService.rateToTicks(baseRate * (1.0 + percentage / 100.0));
    }

    /**
     * Built from the tier id's method_12832 string, so two tiers with the same string would share
     * one key and the later put would overwrite the earlier.
     */
    static String key(AscendanceTierDefinition tier) {
        return "native_cooldown_rate_" + tier.id().method_12832();
    }

    static void record(RuntimeBalanceDefinition runtime, StatDefinition stat, Map<String, Double> inputs,
                       List<String> evidence) {
        // Unsupported stats leave both inputs and evidence untouched, unlike rate, which throws.
        if (!supported(stat)) return;
        inputs.put(MARKER, 1.0);
        // Each power tier gets its own entry, computed by rate from the same runtime
        // configuration.
        for (var tier : AscendanceTierRegistry.powerTiers())
            inputs.put(key(tier), rate(runtime, stat, tier));
        evidence.add("Completed endpoints must save at least one native whole draw/cast tick as well as the "
                + "authored percentage floor, using the same active-tier weapon and EquipmentWeaponService.rateToTicks. "
                + "Skill speed is neutral. Actual Bonus activation follows the player's tier independently of gear "
                + "tier; equipment upgrades do not fund the increment. A one-tick tier cannot supply another "
                + "cooldown state; placement uses an earlier useful span when possible. A first-state timing floor "
                + "may exceed the nominal budget without changing prices or sibling allocations.");
    }
}
