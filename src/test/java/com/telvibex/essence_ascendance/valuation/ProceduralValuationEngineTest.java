/*
 * Values every registered item through the procedural valuation engine and checks amounts,
 * statuses, chosen recipes, confidence bands and factor text against numbers worked by hand.
 * prepare registers the items, tags and recipes of two servers once. prepareFrom hands the engine
 * a snapshot of one server's recipes, always with the same overrides: the excluded item removed
 * and the gem fixed at 1000. The prepared inputs are static engine state that every test shares,
 * so the one test that prepares TIN_SERVER prepares SERVER again before it asserts anything.
 * Results are cached between calls and rebuild drops the cache, which one test checks by identity.
 */
package com.telvibex.essence_ascendance.valuation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvibex.essence_ascendance.balance.config.BalanceOverrides;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.fabricmc.loader.standin.FabricLoaderStandIn;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1863;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3956;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Valuation of a started mod on a server with a few items, one common tag and three recipes: a
 * pick made of ingots and sticks, a gem with an explicit value made of a stick, and a recipe from an
 * excluded item. A second server smelts raw tin into ingots that a block takes and gives back, and
 * has a dust that only its own block gives, and a compass made of dust and raw tin.
 */
class ProceduralValuationEngineTest {
	/**
	 * The server every test expects to find prepared.
	 */
	private static final MinecraftServer SERVER = new MinecraftServer();
	/**
	 * Prepared only inside the first test, for the tin and dust loops.
	 */
	private static final MinecraftServer TIN_SERVER = new MinecraftServer();

	@BeforeAll
	static void prepare() {
		// Starts the mod before the test items are registered; a repeated start returns the
		// entrypoints already run and does nothing else.
		FabricLoaderStandIn.start();
		// Vanilla items register when class_1802 loads; a real server has them all before it starts.
		Objects.requireNonNull(class_1802.field_8162);
		class_1792 ingot = item("ingot");
		class_1792 stick = item("stick");
		class_1792 pick = item("pick");
		class_1792 gem = item("gem");
		class_1792 excluded = item("excluded");
		// Only ingot joins INGOTS and stick stays untagged; the expectations price the ingot at
		// 150 and the stick at 24.
		ProceduralValuationTags.INGOTS.members().add(ingot);
		// Registered as valuation_test:crafting, which the pick result must report as its recipe
		// family.
		class_3956<Object> crafting = class_2378.method_10230(class_7923.field_41188, id("crafting"), new class_3956<>());
		List<class_1863.Recipe> recipes = SERVER.recipeManager().recipes();
		// Five slots, three ingots and two sticks: 3 × 150 + 2 × 24 = 498 expected for the pick.
		recipes.add(new class_1863.Recipe(id("pick"), crafting,
				List.of(List.of(ingot), List.of(stick), List.of(ingot), List.of(stick), List.of(ingot)), new class_1799(pick)));
		// A gem that costs one stick; the explicit override of 1000 must win over this recipe.
		recipes.add(new class_1863.Recipe(id("gem"), crafting, List.of(List.of(stick)), new class_1799(gem)));
		// Four sticks from the excluded item: with its only input excluded, this recipe stays
		// unresolved, so stick keeps 24 at LOW confidence.
		recipes.add(new class_1863.Recipe(id("sticks"), crafting, List.of(List.of(excluded)), new class_1799(stick, 4)));
		class_1792 rawTin = item("raw_tin");
		class_1792 tinIngot = item("tin_ingot");
		class_1792 tinBlock = block("tin_block");
		class_1792 dust = item("dust");
		class_1792 dustBlock = block("dust_block");
		// Tagged as a raw material, raw tin is the only way into the tin loop from outside;
		// tin_ingot is expected at 160, one raw tin smelted.
		ProceduralValuationTags.RAW_MATERIALS.members().add(rawTin);
		class_3956<Object> smelting = class_2378.method_10230(class_7923.field_41188, id("smelting"), new class_3956<>());
		// Two loops, each of nine items making a block that gives nine back; only the tin loop has
		// a recipe leading into it.
		TIN_SERVER.recipeManager().recipes().addAll(List.of(
				new class_1863.Recipe(id("tin_ingot"), smelting, List.of(List.of(rawTin)), new class_1799(tinIngot)),
				new class_1863.Recipe(id("tin_block"), crafting, Collections.nCopies(9, List.of(tinIngot)), new class_1799(tinBlock)),
				new class_1863.Recipe(id("tin_ingots_from_block"), crafting, List.of(List.of(tinBlock)), new class_1799(tinIngot, 9)),
				new class_1863.Recipe(id("dust_block"), crafting, Collections.nCopies(9, List.of(dust)), new class_1799(dustBlock)),
				new class_1863.Recipe(id("dust"), crafting, List.of(List.of(dustBlock)), new class_1799(dust, 9)),
				new class_1863.Recipe(id("compass"), crafting, List.of(List.of(dust), List.of(rawTin)), new class_1799(item("compass")))));
		// SERVER is left prepared, the state each test starts from.
		prepareFrom(SERVER);
	}

	@Test
	void evaluateAllValuesEveryItemInIdOrderFromSeedsRecipesAndOverrides() {
		List<ProceduralValuationResult> results = ProceduralValuationEngine.evaluateAll(SERVER);
		List<String> ids = results.stream().map(result -> result.id().toString()).toList();
		List<String> registered = new ArrayList<>();
		// The expected ids come from the item registry itself, minus air, sorted as strings, so
		// the results must match in members and order.
		class_7923.field_41178.forEach(item -> {
			if (item != class_1802.field_8162) registered.add(class_7923.field_41178.method_10221(item).toString());
		});
		Collections.sort(registered);
		assertEquals(registered, ids, "every item but air, ordered by id");

		Map<String, ProceduralValuationResult> byId = results.stream()
				.collect(Collectors.toMap(result -> result.id().toString(), Function.identity()));
		ProceduralValuationResult pick = byId.get("valuation_test:pick");
		assertEquals(3 * 150 + 2 * 24, pick.amount(), "three tagged ingots at 150 and two plain sticks at 24");
		assertEquals(24, pick.intrinsicValue());
		assertEquals("RECIPE_ESTIMATE", pick.status());
		assertEquals(id("pick"), pick.recipe().orElseThrow().id());
		assertEquals("valuation_test:crafting", pick.recipe().orElseThrow().family());
		// The routed shares must add back to exactly the amount, 498 here.
		assertEquals(pick.amount(), pick.routed().values().stream().mapToLong(Long::longValue).sum(), "routing splits the whole value");

		ProceduralValuationResult gem = byId.get("valuation_test:gem");
		assertEquals(1000, gem.amount(), "the explicit value wins over the stick recipe");
		assertTrue(gem.recipe().isEmpty());
		assertEquals(ProceduralValuationResult.ConfidenceBand.MEDIUM, gem.routing().confidence());

		ProceduralValuationResult stick = byId.get("valuation_test:stick");
		assertEquals(24, stick.amount(), "the recipe from an excluded item does not resolve");
		assertEquals(ProceduralValuationResult.ConfidenceBand.LOW, stick.routing().confidence());
		// The factor text records two recipe passes and the one unresolved sticks recipe; the
		// exact string is checked.
		assertTrue(stick.factors().contains("Recipe passes=2; unresolved/incomplete processes=1"), stick.factors().toString());

		ProceduralValuationResult excluded = byId.get("valuation_test:excluded");
		assertEquals(0, excluded.amount());
		assertEquals("EXCLUDED_BY_EXPLICIT_OVERRIDE", excluded.status());

		// Switched to TIN_SERVER for this one evaluation and back before any assertion, so a
		// failure cannot leave the tin recipes prepared for other tests.
		prepareFrom(TIN_SERVER);
		Map<String, ProceduralValuationResult> tin = ProceduralValuationEngine.evaluateAll(TIN_SERVER).stream()
				.collect(Collectors.toMap(result -> result.id().toString(), Function.identity()));
		prepareFrom(SERVER);
		// Pricing through the block would go in a circle, since the block costs nine ingots and
		// gives nine back; only smelting brings value in.
		assertEquals(160, tin.get("valuation_test:tin_ingot").amount(), "smelted from raw tin, not priced back through its own block");
		assertEquals(id("tin_ingot"), tin.get("valuation_test:tin_ingot").recipe().orElseThrow().id());
		assertEquals(1440, tin.get("valuation_test:tin_block").amount());
		assertEquals(24, tin.get("valuation_test:dust").amount(), "a loop with no other source: the lower seed stands");
		assertEquals(9 * 24, tin.get("valuation_test:dust_block").amount());
		// One dust at 24 plus one raw tin at 160 gives 184.
		assertEquals(24 + 160, tin.get("valuation_test:compass").amount(), "made from the loop, not left at its seed");
	}

	@Test
	void evaluateRefusesAnEmptyStackAndAnUnregisteredItem() {
		// The empty stack, an item never put in the registry, and null all give
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> ProceduralValuationEngine.evaluate(SERVER, class_1799.field_8037));
		assertThrows(IllegalArgumentException.class,
			() -> ProceduralValuationEngine.evaluate(SERVER, new class_1799(new class_1792(new class_1792.class_1793()))));
		assertThrows(IllegalArgumentException.class, () -> ProceduralValuationEngine.evaluate(SERVER, null));
	}

	@Test
	void summaryCountsModelsSkippedProcessesAndLinks() {
		// The recipe from the excluded item yields no model; pick links 2 inputs, gem 1.
		assertEquals(new ProceduralValuationEngine.IndexSummary(2, 1, 2, 3), ProceduralValuationEngine.summary(SERVER));
	}

	@Test
	void secondCallHitsTheCacheAndRebuildDropsIt() {
		List<ProceduralValuationResult> first = ProceduralValuationEngine.evaluateAll(SERVER);
		assertSame(first, ProceduralValuationEngine.evaluateAll(SERVER));
		ProceduralValuationEngine.rebuild(SERVER);
		List<ProceduralValuationResult> rebuilt = ProceduralValuationEngine.evaluateAll(SERVER);
		assertNotSame(first, rebuilt);
		// Rebuilding gives a new list with equal contents: one input, one valuation.
		assertEquals(first, rebuilt, "the same input gives the same results");
		prepareFrom(SERVER);
		// A new server with no recipes gets the same results, so evaluation reads the prepared
		// snapshot, not the server passed in.
		assertEquals(first, ProceduralValuationEngine.evaluateAll(new MinecraftServer()), "prepared inputs serve whichever server asks");
		prepareFrom(SERVER);
	}

	/**
	 * Every preparation uses the same overrides, excluded removed and gem fixed at 1000; only the
	 * captured server differs.
	 */
	private static void prepareFrom(MinecraftServer server) {
		ProceduralValuationEngine.prepareGeneration(
				new BalanceOverrides(Set.of("valuation_test:excluded"), Map.of("valuation_test:gem", 1000.0D)),
				GenerationDataSnapshot.capture(server));
	}

	private static class_1792 item(String path) {
		return class_2378.method_10230(class_7923.field_41178, id(path), new class_1792(new class_1792.class_1793()));
	}

	private static class_1792 block(String path) {
		return class_2378.method_10230(class_7923.field_41178, id(path), new class_1747(new class_2248(), new class_1792.class_1793()));
	}

	private static class_2960 id(String path) {
		return class_2960.method_60655("valuation_test", path);
	}
}
