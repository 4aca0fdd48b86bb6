/*
 * Builds the native equipment damage contexts for the melee, ranged and magic damage stats.
 * contexts walks every power tier and every registered profile. It keeps profiles that are
 * eligible for the stat's baseline property and have positive held strength for the stat. Each
 * kept profile becomes a Context holding the resolved base damage and that strength. Context maps
 * a stat value to damage, to the value that adds one damage point, and to an upper value bound.
 * For melee, values also pass through field_23721's comp_349().method_6165.
 */
package com.telvibex.essence_ascendance.balance.runtime;

import com.telvibex.essence_ascendance.equipment.EquipmentActivationType;
import com.telvibex.essence_ascendance.equipment.EquipmentBaselineProperty;
import com.telvibex.essence_ascendance.equipment.EquipmentBaselineService;
import com.telvibex.essence_ascendance.equipment.EquipmentProfileRegistry;
import com.telvibex.essence_ascendance.equipment.EquipmentProfiles;
import com.telvibex.essence_ascendance.equipment.EquipmentWeaponCapabilities;
import com.telvibex.essence_ascendance.stat.StatDefinition;
import com.telvibex.essence_ascendance.tier.AscendanceTierRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_5134;

/** Native equipment damage contexts for the damage stats, per power tier and eligible profile. */
public final class NativeDamageBonusFloor {
    public static final double MINIMUM_DAMAGE_INCREMENT = 1.0;

    private NativeDamageBonusFloor() {
    }

    /**
     * tier and profile are ids, and applicability is the profile's held stat strength, which is
     * positive for every context built by contexts. melee is true only for the melee damage
     * property.
     */
    public record Context(class_2960 tier, class_2960 profile,
                          double baseDamage, double applicability, boolean melee) {
        public double damage(double value) {
            // Linear in the stat value: baseDamage 4, applicability 0.5 and value 6 give 4 + 3 = 7
            // before any melee processing.
            double result = baseDamage + value * applicability;
            return melee
                    ? class_5134.field_23721.comp_349().method_6165(result)
                    : result;
        }

        public double valueForOneDamage() {
            // Inverse of the slope of damage before melee processing: applicability 0.5 means a
            // value of 2 adds one damage point.
            return 1.0 / applicability;
        }

        public double maximumValue() {
            // For melee, the bound is the value that lifts baseDamage to what method_6165 returns
            // for Double.MAX_VALUE, floored at 0. Ranged and magic use a fixed 1,000,000.
            return melee
                    ? Math.max(0, (class_5134.field_23721.comp_349().method_6165(Double.MAX_VALUE) - baseDamage)
                            / applicability)
                    : 1_000_000;
        }
    }

    public static boolean supported(StatDefinition stat) {
        return switch (stat.id().method_12832()) {
            case "melee_damage", "ranged_damage", "magic_damage" -> true;
            default -> false;
        };
    }

    public static List<Context> contexts(RuntimeBalanceDefinition runtime, StatDefinition stat) {
        if (!supported(stat)) return List.of();
        EquipmentProfiles.init();
        // supported has already filtered the stat, so the default branch is reached only by
        // magic_damage.
        var property = switch (stat.id().method_12832()) {
            case "melee_damage" -> EquipmentBaselineProperty.MELEE_DAMAGE;
            case "ranged_damage" -> EquipmentBaselineProperty.RANGED_DAMAGE;
            default -> EquipmentBaselineProperty.MAGIC_DAMAGE;
        };
        var result = new ArrayList<Context>();
        for (var tier : AscendanceTierRegistry.powerTiers()) {
            // The raw tier baseline is read once per tier and then resolved separately for each
            // profile below.
            double base = runtime.config().equipmentBaselineConfig().baselineFor(tier).value(property);
            for (var profile : EquipmentProfileRegistry.values()) {
                // Melee eligibility needs positive melee damage and melee attack speed multipliers
                // plus native melee execution. Ranged and magic each admit one fixed profile.
                boolean eligible = switch (property) {
                    case MELEE_DAMAGE -> profile.baselineMultiplier(
                            EquipmentBaselineProperty.MELEE_DAMAGE) > 0
                            && profile.baselineMultiplier(
                            EquipmentBaselineProperty.MELEE_ATTACK_SPEED) > 0
                            && profile.weaponCapabilities().melee()
                            == EquipmentWeaponCapabilities.MeleeExecution.NATIVE;
                    case RANGED_DAMAGE -> profile.id().equals(EquipmentProfiles.RANGED_WEAPON.id());
                    case MAGIC_DAMAGE -> profile.id().equals(EquipmentProfiles.MAGIC_CASTER.id());
                    default -> false;
                };
                double strength = profile.statStrength(EquipmentActivationType.HELD, stat);
                double damage = EquipmentBaselineService.resolvedValue(base, profile, property);
                // Requiring positive strength as well as eligibility keeps valueForOneDamage from
                // dividing by zero or by a negative value.
                if (eligible && strength > 0)
                    result.add(new Context(tier.id(), profile.id(), damage, strength,
                            property == EquipmentBaselineProperty.MELEE_DAMAGE));
            }
        }
        // A supported stat with no matching profile in any tier is treated as an error rather than
        // returned as an empty list.
        if (result.isEmpty())
            throw new IllegalArgumentException("No supported native equipment damage context for " + stat.id());
        // Returns an unmodifiable copy ordered by power tier, then by registry iteration order
        // within each tier.
        return List.copyOf(result);
    }
}
