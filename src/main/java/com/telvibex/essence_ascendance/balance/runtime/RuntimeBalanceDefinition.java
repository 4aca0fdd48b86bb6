/*
 * Parses the bundled JSON once, in the static initializer through SHIPPED, into an immutable map
 * from tier id to per-property values. Lookups go from config to equipmentBaselineConfig, then
 * baselineFor a tier, then value for a property.
 */
package com.telvibex.essence_ascendance.balance.runtime;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvibex.essence_ascendance.equipment.EquipmentBaselineProperty;
import com.telvibex.essence_ascendance.tier.AscendanceTierDefinition;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

/** Balance settings shipped with the mod in {@value #RESOURCE}, read when this class loads. */
public record RuntimeBalanceDefinition(Config config) {
    public static final String RESOURCE = "/data/essence_ascendance/runtime_balance.json";
    /**
     * Built during class initialization. Any exception from load surfaces as
     * ExceptionInInitializerError on first use of the class, and later uses fail with
     * NoClassDefFoundError.
     */
    public static final RuntimeBalanceDefinition SHIPPED = load();

    public record Config(EquipmentBaselineConfig equipmentBaselineConfig) {
    }

    /** Baselines keyed by player tier id. */
    public record EquipmentBaselineConfig(Map<class_2960, Baseline> baselines) {
        public Baseline baselineFor(AscendanceTierDefinition tier) {
            // Returns null when the tier's id has no entry in the file.
            return baselines.get(tier.id());
        }
    }

    /** One tier's base value per property, before a profile's multiplier. */
    public record Baseline(Map<EquipmentBaselineProperty, Double> values) {
        public double value(EquipmentBaselineProperty property) {
            // Unboxes the stored Double. load puts every property into every baseline, so a loaded
            // baseline never misses a key here.
            return values.get(property);
        }

        /** Native melee actions per second. */
        public double meleeAttackSpeed() {
            return value(EquipmentBaselineProperty.MELEE_ATTACK_SPEED);
        }
    }

    private static RuntimeBalanceDefinition load() {
        InputStream stream = RuntimeBalanceDefinition.class.getResourceAsStream(RESOURCE);
        if (stream == null) {
            throw new IllegalStateException("Missing runtime balance settings");
        }
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            // Expects a top-level equipment_baselines object whose keys are tier paths, each an
            // object holding one number per property's serialized name.
            JsonObject tiers = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("equipment_baselines");
            Map<class_2960, Baseline> baselines = new HashMap<>();
            for (String tier : tiers.keySet()) {
                Map<EquipmentBaselineProperty, Double> values = new EnumMap<>(EquipmentBaselineProperty.class);
                for (EquipmentBaselineProperty property : EquipmentBaselineProperty.values()) {
                    // A property missing from a tier's object makes get return null, and the load
                    // then fails with a NullPointerException rather than through the IOException
                    // branch.
                    values.put(property, tiers.getAsJsonObject(tier).get(property.serializedName()).getAsDouble());
                }
                // Each JSON key becomes an id in the essence_ascendance namespace, so a key
                // tier_one gives essence_ascendance:tier_one, which is what baselineFor matches
                // against tier.id().
                baselines.put(class_2960.method_60655("essence_ascendance", tier), new Baseline(Map.copyOf(values)));
            }
            return new RuntimeBalanceDefinition(new Config(new EquipmentBaselineConfig(Map.copyOf(baselines))));
        } catch (IOException failure) {
            throw new IllegalStateException("Could not load runtime balance settings", failure);
        }
    }
}
