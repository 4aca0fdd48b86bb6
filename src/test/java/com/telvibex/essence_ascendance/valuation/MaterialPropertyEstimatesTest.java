/*
 * Tests how native ore estimates are scored from tier, hardness and yield band, spread across tag
 * families and collected from registered block items by tool tags. It also tests how production
 * processes are filtered into recipe models. factor is the core score; fromProperties and collect
 * build id-to-estimate maps from tag data; ProceduralValuationIndex turns a
 * ProductionGraph.Process into models after checking every id it references.
 */
package com.telvibex.essence_ascendance.valuation;

import static com.telvibex.essence_ascendance.valuation.MaterialPropertyEstimates.YieldBand.*;
import static com.telvibex.essence_ascendance.valuation.MaterialPropertyEstimates.factor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telvibex.essence_ascendance.balance.config.BalanceOverrides;
import com.telvibex.essence_ascendance.balance.economy.ProductionGraph;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.standin.FabricLoaderStandIn;

import net.minecraft.*;

import org.junit.jupiter.api.Test;

/** Native ore estimates and the recipe index, beyond the engine's own test. */
class MaterialPropertyEstimatesTest {
	@Test
	void factorCompoundsTierCapsHardnessAndScalesByYield() {
		// factor for tier 2, hardness 12 and SINGULAR is 8.
		assertEquals(8.0, factor(2, 12, SINGULAR), 1e-9, "the comment's example");
		assertEquals(0.5, factor(1, 0.5, DENSE), "hardness at or below 3 scores 1");
		assertEquals(factor(3, 48, SPARSE), factor(3, 500, SPARSE), "capped at 4 from hardness 48");
		// Tiers outside 0 to 3, negative hardness and infinite hardness all give NaN; JUnit's
		// assertEquals for doubles treats NaN as equal to NaN.
		for (double nan : new double[] {factor(-1, 3, SINGULAR), factor(4, 3, SINGULAR), factor(0, -1, SINGULAR), factor(0, 1 / 0.0, DENSE)})
			assertEquals(Double.NaN, nan);
	}

	@Test
	void fromPropertiesPicksBandsAndGivesFamiliesTheirLowestEstimate() {
		// Every ore has tier 1 and hardness 3 unless given otherwise, so differences in the result
		// come from bands and families.
		var ore = new MaterialPropertyEstimates.OreProperties(1, 3);
		var ores = Map.of("t:ds", ore, "t:ss", ore, "t:s", ore, "t:none", ore, "t:lo", ore, "t:bare", ore,
				"t:hi", new MaterialPropertyEstimates.OreProperties(2, 3), "t:tin", new MaterialPropertyEstimates.OreProperties(0, 3));
		var tags = Map.ofEntries(Map.entry("c:ores", List.of("t:ds", "t:ss", "t:s", "t:none")),
				Map.entry("c:ore_rates/dense", List.of("t:ds")), Map.entry("c:ore_rates/singular", List.of("t:ds", "t:ss")),
				Map.entry("c:ore_rates/sparse", List.of("t:ss", "t:s")), Map.entry("c:ores/iron", List.of("t:hi", "t:lo", "t:unknown")),
				Map.entry("c:ores/tin", List.of("t:tin")), Map.entry("c:ingots/iron", List.of("t:ingot", "t:ds")),
				Map.entry("c:ingots/tin", List.of("t:ingot")), Map.entry("c:nuggets/iron", List.of("t:nugget")),
				Map.entry("c:ores/void", List.of("t:void")), Map.entry("c:dusts/void", List.of("t:dust")), Map.entry("c:ores/", List.of("t:bare")));
		// Worked through: t:ds carries dense and singular and scores 0.5, the dense value; t:ss
		// with singular and sparse scores 2.0, the same as t:none with no band; t:s, sparse alone,
		// scores 8.0. In the iron family, t:hi's higher tier is lowered to the family's lowest,
		// 2.0, and t:nugget inherits it. t:ingot sits in both iron and tin and takes tin's 1.0,
		// while t:ds stays 0.5 although it is also tagged as an iron ingot. t:bare under the empty
		// family name, the void family with no known ore, and t:unknown get nothing.
		assertEquals(Map.of("t:ds", 0.5, "t:ss", 2.0, "t:s", 8.0, "t:none", 2.0, "t:hi", 2.0, "t:lo", 2.0, "t:tin", 1.0,
				"t:ingot", 1.0, "t:nugget", 2.0), MaterialPropertyEstimates.fromProperties(ores, tags));
	}

	@Test
	void collectTiersBlockItemsByToolTagsAndKeepsOnlyGivenItems() {
		FabricLoaderStandIn.start();
		class_6862<class_2248> wooden = class_1834.field_8922.method_58419();
		List<class_1792> items = List.of(ore("diamond", ProceduralValuationTags.NEEDS_DIAMOND_TOOL),
				ore("iron", ProceduralValuationTags.NEEDS_IRON_TOOL, wooden), ore("plain"), ore("wooden", wooden),
				ore("netherite", ProceduralValuationTags.NEEDS_DIAMOND_TOOL, class_1834.field_22033.method_58419()),
				item("flat"), item("ingot"));
		var tags = Map.of("c:ores", List.of("tval:diamond", "tval:iron", "tval:wooden", "tval:netherite", "tval:flat"),
				"c:ores/plain", List.of("tval:plain"), "c:ingots/plain", List.of("tval:ingot", "tval:gone"));
		// diamond scores 8.0, and iron scores 4.0 although it also carries the field_8922 tag;
		// plain, with no tool tag, scores 1.0 and passes that to its ingot; wooden, netherite, the
		// plain item flat and the unregistered tval:gone get no entry.
		assertEquals(Map.of("tval:diamond", 8.0, "tval:iron", 4.0, "tval:plain", 1.0, "tval:ingot", 1.0),
				MaterialPropertyEstimates.collect(items, tags));
	}

	@Test
	void indexDropsProcessesOnAnyBadInputSkipsBadOutputsAndCountsEveryAlternative() {
		FabricLoaderStandIn.start();
		class_1792 a = item("a"), b = item("b"), out = item("out");
		item("excluded");
		// Exclusions come from the configured BalanceOverrides; tval:excluded is registered first,
		// so its rejection can only come from the exclusion.
		ValuationGenerationInputs.configure(new BalanceOverrides(Set.of("tval:excluded"), Map.of()));
		// One bad alternative, whether missing, malformed, air or excluded, drops the whole
		// process.
		for (String bad : List.of("tval:missing", "Not An Id", "minecraft:air", "tval:excluded"))
			assertEquals(List.of(), models(List.of("tval:a", bad), "tval:out"), bad);
		// Bad outputs are skipped one by one, so only out and b remain, in the order given.
		var models = models(List.of("tval:a", "tval:b"), "Not An Id", "tval:missing", "tval:excluded", "minecraft:air", "tval:out", "tval:b");
		assertEquals(List.of(out, b), models.stream().map(ProceduralValuationIndex.RecipeModel::outputItem).toList());
		// An output count of Long.MAX_VALUE is clamped to Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, models.getFirst().outputCount());
		// Both alternatives stay in a single IngredientChoice with the input's count 2 and flag
		// true.
		assertEquals(List.of(new ProceduralValuationIndex.IngredientChoice(List.of(a, b), 2, true)), models.getLast().ingredients());
	}

	/**
	 * Wraps the ids in a one-input process with count 2 and flag true, sets every output to
	 * Long.MAX_VALUE and 1, and indexes it with null as the second argument.
	 */
	private static List<ProceduralValuationIndex.RecipeModel> models(List<String> alternatives, String... outputs) {
		return ProceduralValuationIndex.productionModels(new ProductionGraph.Process("tval:p", "tval:kind",
				List.of(new ProductionGraph.Input(alternatives, 2, true)),
				Arrays.stream(outputs).map(id -> new ProductionGraph.Output(id, Long.MAX_VALUE, 1)).toList(), true), null);
	}

	@SafeVarargs
	private static class_1792 ore(String path, class_6862<class_2248>... tags) {
		class_2248 block = new class_2248(3, class_265.BLOCK);
		for (class_6862<class_2248> tag : tags)
			tag.members().add(block);
		return class_2378.method_10230(class_7923.field_41178, id(path), new class_1747(block, new class_1792.class_1793()));
	}

	/**
	 * Registers an item with no block under tval:path.
	 */
	private static class_1792 item(String path) {
		return class_2378.method_10230(class_7923.field_41178, id(path), new class_1792(new class_1792.class_1793()));
	}

	private static class_2960 id(String path) {
		return class_2960.method_60655("tval", path);
	}
}
