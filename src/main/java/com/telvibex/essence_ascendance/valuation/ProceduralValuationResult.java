/*
 * Carries one item's valuation as plain data: solved amount, seed value, chosen recipe if any, a
 * confidence score, the per-family split, factor strings and a status. Nested records describe the
 * chosen recipe and the routing diagnostics, and two small enums label the confidence band and the
 * evidence kind.
 */
package com.telvibex.essence_ascendance.valuation;

import com.telvibex.essence_ascendance.essence.EssenceDefinition;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;

/**
 * One item's valuation: amount is the solved value (0 when the item was excluded), intrinsicValue
 * the pre-recipe seed, routed the amount split across essence families, recipeCount the number of
 * indexed recipes producing the item.
 */
public record ProceduralValuationResult(
		class_2960 id,
		long amount,
		long intrinsicValue,
		Optional<RecipeChoice> recipe,
		double confidence,
		Map<EssenceDefinition, Long> routed,
		int recipeCount,
		List<String> factors,
		RoutingDiagnostics routing,
		ValueEvidence evidence,
		String status
) {
	/// The recipe the value was derived from; amount is the value per output item.
	public record RecipeChoice(class_2960 id, String family, long amount, int outputCount, boolean conservationComplete) {
	}

	public record RoutingDiagnostics(List<String> signals, ConfidenceBand confidence) {
	}

	/**
	 * Only two bands exist, LOW and MEDIUM, so a switch over this enum covers just those.
	 */
	public enum ConfidenceBand {
		LOW,
		MEDIUM
	}

	/**
	 * The single evidence kind a result can carry.
	 */
	public enum ValueEvidence {
		PROPERTY_RECIPE_ESTIMATE
	}
}
