package com.telvibex.essence_ascendance.balance.config;

import java.util.Map;
import java.util.Set;

/**
 * Explicit balance inputs keyed by item id: items excluded from valuation, and fixed economic
 * values that replace an item's estimate.
 */
public record BalanceOverrides(Set<String> excludedItems, Map<String, Double> economicValues) {
}
