/*
 * Holds the item exclusions and explicit economic values that valuation reads, keyed by an item's
 * registry id string in namespace:path form. configure swaps in immutable copies of the overrides,
 * and clear empties both.
 */
package com.telvibex.essence_ascendance.valuation;

import com.telvibex.essence_ascendance.balance.config.BalanceOverrides;

import java.util.Map;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_7923;

/**
 * The balance overrides valuation runs with, by item id. Cleared, every item is allowed and none
 * has an explicit value.
 */
final class ValuationGenerationInputs {
	/**
	 * Volatile and only ever replaced whole, so readers on other threads see the latest set.
	 */
	private static volatile Set<String> excluded = Set.of();
	private static volatile Map<String, Double> economicValues = Map.of();

	private ValuationGenerationInputs() {
	}

	static void configure(BalanceOverrides overrides) {
		excluded = Set.copyOf(overrides.excludedItems());
		economicValues = Map.copyOf(overrides.economicValues());
	}

	static void clear() {
		excluded = Set.of();
		economicValues = Map.of();
	}

	static boolean itemAllowed(class_1792 item) {
		return !excluded.contains(class_7923.field_41178.method_10221(item).toString());
	}

	/// The explicit value for item, or null when it has none.
	static Double economicValue(class_1792 item) {
		return economicValues.get(class_7923.field_41178.method_10221(item).toString());
	}
}
