/*
 * Builds one valuation result per registered item and caches the whole set until the server, the
 * generation data or the index changes. evaluateAll sorts the captured items by id and measures
 * each one into a seed from its tags, types and components. It passes the allowed seeds with the
 * index's production graph to SimpleValuationSolver, then joins each solved amount with its
 * routing, recipe choice and diagnostics. All static state is read and written under INDEX_LOCK.
 * The generation snapshot must exist before the index can be built, and rebuilding the index drops
 * the cached results.
 */
package com.telvibex.essence_ascendance.valuation;

import com.telvibex.essence_ascendance.balance.config.BalanceOverrides;
import com.telvibex.essence_ascendance.balance.generated.BalancePerformance;
import com.telvibex.essence_ascendance.essence.EssenceDefinition;
import com.telvibex.essence_ascendance.essence.EssenceTypes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.class_1738;
import net.minecraft.class_1744;
import net.minecraft.class_1747;
import net.minecraft.class_1749;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1766;
import net.minecraft.class_1770;
import net.minecraft.class_1772;
import net.minecraft.class_1776;
import net.minecraft.class_1781;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1808;
import net.minecraft.class_1814;
import net.minecraft.class_1819;
import net.minecraft.class_1820;
import net.minecraft.class_1829;
import net.minecraft.class_1835;
import net.minecraft.class_2241;
import net.minecraft.class_2960;
import net.minecraft.class_4174;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_8162;
import net.minecraft.class_9285;
import net.minecraft.class_9334;
import net.minecraft.class_9362;
import net.minecraft.server.MinecraftServer;

/// Facade producing one deterministic, bounded valuation result for every registered item.
public final class ProceduralValuationEngine {
	/**
	 * multiplier scales the pre-recipe base, and minimum is a floor applied after scaling, so a
	 * small base on a premium rarity is lifted to the floor.
	 */
	private record RarityPolicy(double multiplier, long minimum) {
	}

	// Unknown rarity has no known premium semantics; default to neutral, positive, and unconstrained pre-recipe policy.
	private static final RarityPolicy UNKNOWN_RARITY_POLICY = new RarityPolicy(1.0, 1L);
	// Fixed intrinsic policies for current vanilla rarity names, not general heuristics or content overrides.
	private static final Map<String, RarityPolicy> RARITY_POLICIES = Map.of(
			class_1814.field_8906.name(), new RarityPolicy(1.0, 1L),
			class_1814.field_8907.name(), new RarityPolicy(2.0, 768L),
			class_1814.field_8903.name(), new RarityPolicy(4.0, 3072L),
			class_1814.field_8904.name(), new RarityPolicy(8.0, 12_288L)
	);

	/**
	 * Guards every static field below; Java monitors are reentrant, so evaluate calling
	 * evaluateAll and prepareGeneration calling clear can lock again without blocking.
	 */
	private static final Object INDEX_LOCK = new Object();
	/**
	 * Identity of the server the index and snapshot belong to; compared with == so a different
	 * server instance forces a recapture.
	 */
	private static MinecraftServer indexedServer;
	private static ProceduralValuationIndex index;
	private static GenerationDataSnapshot generationData;
	/**
	 * Null means results must be recomputed; ensureIndex and rebuild reset it so results never
	 * outlive the index they came from.
	 */
	private static List<ProceduralValuationResult> cachedResults;
	/**
	 * Kept as an empty map rather than null so lookups before the first evaluation just return
	 * null.
	 */
	private static Map<class_2960, ProceduralValuationResult> byId = Map.of();

	private ProceduralValuationEngine() {
	}

	/**
	 * Rejects a null or empty stack first, then answers from the same full result set evaluateAll
	 * builds, so a single lookup can trigger a full evaluation on a cold cache.
	 */
	public static ProceduralValuationResult evaluate(MinecraftServer server, class_1799 stack) {
		if (stack == null || stack.method_7960()) {
			throw new IllegalArgumentException("ItemStack cannot be empty");
		}
		ProceduralValuationResult value;
		// Held across both steps, so no clear or rebuild can empty byId between the fill and the lookup.
		synchronized (INDEX_LOCK) {
			evaluateAll(server);
			value = byId.get(class_7923.field_41178.method_10221(stack.method_7909()));
		}
		// Null when the stack's item is not among the captured generation items or is the one item
		// evaluateAll filters out.
		if (value == null) {
			throw new IllegalArgumentException("Unregistered item");
		}
		return value;
	}

	/**
	 * Returns the cached immutable list on a hit; otherwise measures every item, solves allowed
	 * seeds over the production graph and builds results in id order.
	 */
	public static List<ProceduralValuationResult> evaluateAll(MinecraftServer server) {
		if (server == null) {
			throw new IllegalArgumentException("Server cannot be null");
		}
		synchronized (INDEX_LOCK) {
			ProceduralValuationIndex snapshot = ensureIndex(server);
			if (cachedResults != null) {
				BalancePerformance.increment("valuation_result_cache_hits");
				return cachedResults;
			}
			// TreeMaps keep ids sorted, so the solver sees seeds in the same order on every run.
			Map<String, SimpleValuationSolver.Seed> seeds = new TreeMap<>();
			Map<String, Intrinsic> measured = new TreeMap<>();
			// Sorting by the id string makes result order independent of registry order, which
			// keeps output deterministic.
			List<class_1792> items = generationData(server).items().stream()
					.filter(candidate -> candidate != class_1802.field_8162)
					.sorted(Comparator.comparing(candidate -> class_7923.field_41178.method_10221(candidate).toString()))
					.toList();
			// Factors are estimated over the whole sorted list at once and keyed by id string; an
			// item with no entry gets null and its base is left unscaled.
			Map<String, Double> materialFactors = MaterialPropertyEstimates.collect(
					items,
					generationData(server).itemTags()
			);
			for (class_1792 item : items) {
				String id = class_7923.field_41178.method_10221(item).toString();
				Intrinsic intrinsic = measure(item, materialFactors.get(id));
				measured.put(id, intrinsic);
				// Every item is measured for diagnostics, but only allowed items become solver
				// seeds; a disallowed item gets no solved value and ends with amount 0.
				if (ValuationGenerationInputs.itemAllowed(item)) {
					seeds.put(id, intrinsic.seed());
				}
			}
			SimpleValuationSolver.Result solved;
			try (BalancePerformance.Scope phase = BalancePerformance.phase("bounded_recipe_estimates")) {
				solved = SimpleValuationSolver.solve(seeds, snapshot.production());
			}
			List<ProceduralValuationResult> results = new ArrayList<>(items.size());
			Map<class_2960, ProceduralValuationResult> lookup = new HashMap<>();
			for (class_1792 item : items) {
				class_2960 id = class_7923.field_41178.method_10221(item);
				Intrinsic intrinsic = measured.get(id.toString());
				SimpleValuationSolver.Value value = solved.values().get(id.toString());
				// A missing solver value gives amount 0 and, below, an empty route and the
				// excluded status.
				long amount = value == null ? 0L : value.amount();
				Map<EssenceDefinition, Long> routed = new LinkedHashMap<>();
				if (value != null) {
					// Iterating the ordered families makes the LinkedHashMap keep that order, and
					// families with a zero or absent quantity are left out.
					for (EssenceDefinition family : EssenceTypes.ORDERED) {
						long quantity = value.route().getOrDefault(family.id().toString(), 0L);
						if (quantity > 0L) {
							routed.put(family, quantity);
						}
					}
				}
				List<String> factors = new ArrayList<>(intrinsic.signals());
				factors.add(
						"Policy estimate from native item properties/common tags and bounded standard recipes; acquisition, renewability and farm rate unproved"
				);
				factors.add(
						"Recipe passes=" + solved.passes() + "; unresolved/incomplete processes=" + solved.unresolvedProcesses()
				);
				String status = value == null ? "EXCLUDED_BY_EXPLICIT_OVERRIDE" : value.status();
				factors.add(status);
				Optional<ProceduralValuationResult.RecipeChoice> recipe = Optional.empty();
				// The solver names its recipe only by id, so the matching model is looked up among
				// recipes producing this item; if none matches, the choice stays empty.
				if (value != null && !value.recipe().isEmpty()) {
					Optional<ProceduralValuationIndex.RecipeModel> selected = snapshot.recipesProducing(item).stream()
							.filter(candidate -> candidate.id().toString().equals(value.recipe()))
							.findFirst();
					if (selected.isPresent()) {
						ProceduralValuationIndex.RecipeModel r = selected.get();
						recipe = Optional.of(new ProceduralValuationResult.RecipeChoice(
								r.id(), r.production().family(), amount, r.outputCount(), r.production().conservationComplete()
						));
					}
				}
				// Priority 3 or more, for example from a tag, food, tool, weapon or attribute
				// match, gives 0.60 and the MEDIUM band; lower priority gives 0.30 and LOW.
				double confidence = intrinsic.seed().priority() >= 3 ? 0.60D : 0.30D;
				ProceduralValuationResult result = new ProceduralValuationResult(
						id,
						amount,
						intrinsic.seed().value(),
						recipe,
						confidence,
						routed,
						snapshot.recipesProducing(item).size(),
						factors,
						new ProceduralValuationResult.RoutingDiagnostics(
								intrinsic.signals(),
								intrinsic.seed().priority() >= 3
										? ProceduralValuationResult.ConfidenceBand.MEDIUM
										: ProceduralValuationResult.ConfidenceBand.LOW
						),
						ProceduralValuationResult.ValueEvidence.PROPERTY_RECIPE_ESTIMATE,
						status
				);
				results.add(result);
				lookup.put(id, result);
			}
			// Immutable copies are cached and returned, so callers share one list and cannot alter
			// the cache.
			cachedResults = List.copyOf(results);
			byId = Map.copyOf(lookup);
			BalancePerformance.count("valuation_items", items.size());
			BalancePerformance.count("valuation_estimate_passes", solved.passes());
			BalancePerformance.count("valuation_unresolved_recipes", solved.unresolvedProcesses());
			return cachedResults;
		}
	}

	static Intrinsic measure(class_1792 item) {
		return measure(item, null);
	}

	/**
	 * Derives a base value, priority, essence route and retained items from tags, item types and
	 * components in a fixed order: material tags set the base, category matches raise it with max,
	 * durability and attributes add to it, rarity and glint scale it, and an override replaces it.
	 */
	static Intrinsic measure(class_1792 item, Double materialFactor) {
		class_1799 stack = new class_1799(item);
		// Priority 1 marks items that are class_1747 instances; the tag and category checks below
		// only raise it.
		long base = item instanceof class_1747 ? 32L : 24L;
		int priority = item instanceof class_1747 ? 1 : 0;
		Map<String, Double> route = new TreeMap<>();
		List<String> signals = new ArrayList<>();

		// Only the first matching tag in this chain applies, so an item tagged both as a nugget
		// and as an ingot gets the nugget base of 18.
		if (stack.method_31573(ProceduralValuationTags.NUGGETS)) {
			base = 18L;
			priority = 4;
			vote(route, "gathering", 3.0D);
			signals.add("common nugget tag");
		} else if (stack.method_31573(ProceduralValuationTags.INGOTS)) {
			base = 150L;
			priority = 4;
			vote(route, "gathering", 3.0D);
			signals.add("common ingot tag");
		} else if (stack.method_31573(ProceduralValuationTags.RAW_MATERIALS)) {
			base = 160L;
			priority = 4;
			vote(route, "gathering", 3.0D);
			signals.add("common raw material tag");
		} else if (stack.method_31573(ProceduralValuationTags.GEMS)) {
			base = 220L;
			priority = 4;
			vote(route, "gathering", 3.0D);
			signals.add("common gem tag");
		} else if (stack.method_31573(ProceduralValuationTags.ORES)) {
			base = 180L;
			priority = 3;
			vote(route, "gathering", 3.0D);
			signals.add("common ore tag");
		} else if (stack.method_31573(ProceduralValuationTags.STORAGE_BLOCKS)) {
			base = 1350L;
			priority = 2;
			vote(route, "gathering", 3.0D);
			signals.add("common storage material tag; conversion form estimate");
		}
		// Checked outside the chain, so fuel can raise a material base to at least 64 but never
		// lower it.
		if (stack.method_31573(ProceduralValuationTags.COALS)) {
			base = Math.max(base, 64L);
			priority = Math.max(priority, 4);
			vote(route, "utility", 3.0D);
			signals.add("common fuel tag");
		}
		// Scales only the tag-derived base, before any category floor: base 150 with factor 1.5
		// rounds to 225, clamped to at least 1 and at most MAX_VALUE.
		if (materialFactor != null) {
			base = Math.min(SimpleValuationSolver.MAX_VALUE, Math.max(1L, Math.round(base * materialFactor.doubleValue())));
			signals.add(
					"common material mining/hardness/yield-band policy multiplier=" + materialFactor
							+ "; no measured drop rate or acquisition proof"
			);
		}
		// Route weights add up across checks; a crop that is also food ends with gathering 2 and
		// vitality 1 + 4 = 5.
		if (stack.method_31573(ProceduralValuationTags.CROPS)
				|| stack.method_31573(ProceduralValuationTags.SEEDS)
				|| stack.method_31573(ProceduralValuationTags.SAPLINGS)) {
			vote(route, "gathering", 2.0D);
			vote(route, "vitality", 1.0D);
			priority = Math.max(priority, 3);
			signals.add("plant material tag; growth/access not inferred");
		}
		if (stack.method_31573(ProceduralValuationTags.LOGS) || stack.method_31573(ProceduralValuationTags.LEAVES)) {
			vote(route, "gathering", 2.0D);
			vote(route, "utility", 1.0D);
			priority = Math.max(priority, 3);
			signals.add("wood/leaf material tag");
		}

		// With food component values 4 and 0.3 the formula gives 24 + 32 + 2.4 = 58.4, rounded to
		// 58, which only applies if it beats the current base.
		if (stack.method_57826(class_9334.field_50075)) {
			class_4174 food = stack.method_57824(class_9334.field_50075);
			base = Math.max(base, Math.round(24 + 8 * food.comp_2491() + 8.0F * food.comp_2492()));
			vote(route, "vitality", 4.0D);
			priority = Math.max(priority, 3);
			signals.add("native food component");
		}
		if (item instanceof class_1766 || item instanceof class_1820 || item instanceof class_8162
				|| item instanceof class_1787 || stack.method_31573(ProceduralValuationTags.MINING_TOOLS)) {
			base = Math.max(base, 240L);
			vote(route, "gathering", 4.0D);
			priority = Math.max(priority, 3);
			signals.add("harvesting tool type/tag");
		}
		if (item instanceof class_1829 || item instanceof class_1753 || item instanceof class_1764
				|| item instanceof class_1835 || item instanceof class_9362 || item instanceof class_1744
				|| stack.method_31573(ProceduralValuationTags.MELEE_WEAPONS)
				|| stack.method_31573(ProceduralValuationTags.RANGED_WEAPONS)) {
			base = Math.max(base, 280L);
			vote(route, "offense", 4.0D);
			priority = Math.max(priority, 3);
			signals.add("weapon type/tag");
		}
		if (item instanceof class_1738 || item instanceof class_1819 || stack.method_31573(ProceduralValuationTags.ARMORS)) {
			base = Math.max(base, 300L);
			vote(route, "defense", 4.0D);
			priority = Math.max(priority, 3);
			signals.add("armor type/tag");
		}
		// && binds tighter than ||, so the block test applies only when the item is a class_1747
		// instance, whose block is then checked for its type or the climbable tag.
		if (item instanceof class_1749 || item instanceof class_1808 || item instanceof class_1770
				|| item instanceof class_1776 || item instanceof class_1781
				|| item instanceof class_1747 block && (block.method_7711() instanceof class_2241
				|| block.method_7711().method_9564().method_26164(ProceduralValuationTags.CLIMBABLE))) {
			base = Math.max(base, 120L);
			vote(route, "mobility", 4.0D);
			priority = Math.max(priority, 3);
			signals.add("transport/climbable type/tag");
		}
		// Adds twice the square root, capped at 256: durability 250 gives about 31.6, rounded to
		// 32.
		int durability = stack.method_57825(class_9334.field_50072, 0);
		if (durability > 0) {
			base += Math.round(Math.min(256.0D, Math.sqrt(durability) * 2.0D));
			signals.add("native durability component");
		}
		// Falls back to the empty default so the loop simply runs zero times when the component is
		// absent.
		class_9285 modifiers = stack.method_57825(
				class_9334.field_49636,
				class_9285.field_49326
		);
		for (class_9285.class_9287 entry : modifiers.comp_2393()) {
			double amount = entry.comp_2396().comp_2449();
			// Non-finite, zero and negative modifier amounts are skipped, so penalties never
			// reduce value or add a route vote.
			if (!Double.isFinite(amount) || amount <= 0.0D) {
				continue;
			}
			// Maps one attribute to offense, two to defense and two others to mobility and
			// vitality; any other attribute gives null and is ignored.
			String category = entry.comp_2395().equals(class_5134.field_23721) ? "offense"
					: (!entry.comp_2395().equals(class_5134.field_23724) && !entry.comp_2395().equals(class_5134.field_23725)) ? (entry.comp_2395().equals(class_5134.field_23719) ? "mobility"
					: (entry.comp_2395().equals(class_5134.field_23716) ? "vitality" : null))
					: "defense";
			if (category != null) {
				vote(route, category, 2.0D);
				// Each qualifying modifier adds 12 times the square root, capped at 128: amount 7
				// adds about 31.7, rounded to 32.
				base += Math.round(Math.min(128.0D, 12.0D * Math.sqrt(amount)));
				priority = Math.max(priority, 3);
				signals.add("native attribute component: " + category);
			}
		}
		// Applied after all additive terms, so durability and attribute bonuses are scaled by the
		// rarity multiplier too.
		base = applyRarityPolicy(base, stack.method_7932().name(), signals);
		// Boolean.TRUE.equals treats an absent component as false instead of failing on unboxing.
		if (Boolean.TRUE.equals(stack.method_57824(class_9334.field_49641))) {
			base = Math.min(SimpleValuationSolver.MAX_VALUE, Math.round(base * 2.0D));
			signals.add(
					"explicit default glint component; bounded pre-recipe premium, not enchantment or function inference"
			);
		}
		// A finite positive override discards every earlier base calculation, though route votes
		// and signals are kept, and sets the top priority of 5.
		Double override = ValuationGenerationInputs.economicValue(item);
		if (override != null && Double.isFinite(override) && override > 0.0D) {
			base = Math.min(SimpleValuationSolver.MAX_VALUE, Math.max(1L, Math.round(override.doubleValue())));
			priority = 5;
			signals.add("explicit resource-value override");
		}
		// Guarantees a non-empty route, so every seed votes for at least one essence family.
		if (route.isEmpty()) {
			vote(route, "utility", 1.0D);
			signals.add("generic positive fallback; item name and namespace unused");
		}
		class_1792 remainder = item.method_7858();
		Map<String, Long> retained = new TreeMap<>();
		if (remainder != null) {
			retained.put(class_7923.field_41178.method_10221(remainder).toString(), 1L);
			signals.add("native crafting container retained in material estimate");
		}
		// merge with Math::max keeps the larger retained count if the same item was already
		// recorded as the remainder.
		if (item instanceof class_1772 || stack.method_57826(class_9334.field_49643)) {
			retained.merge(class_7923.field_41178.method_10221(class_1802.field_8529).toString(), 4L, Math::max);
			signals.add(
					"native stored-enchantment carrier plus shared premium ceiling; actual effects and levels determine realized yield"
			);
		}
		return new Intrinsic(new SimpleValuationSolver.Seed(base, priority, route, retained), List.copyOf(signals));
	}

	/**
	 * Scales base by the rarity multiplier and raises it to the policy floor: base 300 with
	 * multiplier 4.0 gives 1200, lifted to the 3072 floor. Unknown rarities fall back to neutral
	 * and add a signal, and the first listed rarity adds none.
	 */
	static long applyRarityPolicy(long base, String declaredRarity, List<String> signals) {
		RarityPolicy policy = RARITY_POLICIES.get(declaredRarity);
		if (policy == null) {
			policy = UNKNOWN_RARITY_POLICY;
			signals.add(
					"native declared rarity " + declaredRarity
							+ "; unrecognized rarity premium semantics; neutral multiplier=1.0 and pre-recipe policy floor=1"
			);
		} else if (!declaredRarity.equals(class_1814.field_8906.name())) {
			signals.add("native declared rarity " + declaredRarity + "; pre-recipe policy floor=" + policy.minimum());
		}
		// Math.round on a huge double saturates at Long.MAX_VALUE rather than wrapping, so the
		// outer min still caps it at MAX_VALUE.
		return Math.min(SimpleValuationSolver.MAX_VALUE, Math.max(policy.minimum(), Math.round(base * policy.multiplier())));
	}

	/**
	 * Prefixes the mod namespace and sums weights, so repeated votes for one category accumulate.
	 */
	private static void vote(Map<String, Double> route, String category, double weight) {
		route.merge("essence_ascendance:" + category, weight, Double::sum);
	}

	/**
	 * Pairs the solver seed with the human-readable reasons that produced it.
	 */
	record Intrinsic(SimpleValuationSolver.Seed seed, List<String> signals) {
	}

	/// Drops the cached index, results and generation data.
	public static void clear() {
		// Closes the snapshot before dropping the reference, then resets the configured generation
		// inputs too.
		synchronized (INDEX_LOCK) {
			indexedServer = null;
			index = null;
			cachedResults = null;
			byId = Map.of();
			if (generationData != null) {
				generationData.close();
			}
			generationData = null;
			ValuationGenerationInputs.clear();
		}
	}

	/**
	 * Clears everything, then installs a supplied snapshot and overrides; because clear leaves
	 * indexedServer null, the next generationData call keeps this snapshot rather than capturing a
	 * new one.
	 */
	public static void prepareGeneration(BalanceOverrides overrides, GenerationDataSnapshot inputs) {
		synchronized (INDEX_LOCK) {
			clear();
			generationData = inputs;
			ValuationGenerationInputs.configure(overrides);
		}
	}

	/**
	 * Captures a fresh snapshot when none exists or the index belongs to another server, and
	 * validates it against the given server on every access.
	 */
	static GenerationDataSnapshot generationData(MinecraftServer server) {
		synchronized (INDEX_LOCK) {
			if (generationData == null || (indexedServer != null && indexedServer != server)) {
				clear();
				generationData = GenerationDataSnapshot.capture(server);
			}
			generationData.requireCurrent(server);
			return generationData;
		}
	}

	static ProceduralValuationIndex generationIndex(MinecraftServer server) {
		synchronized (INDEX_LOCK) {
			return ensureIndex(server);
		}
	}

	/**
	 * Callers must hold INDEX_LOCK, since this reads and writes the shared static fields without
	 * locking itself.
	 */
	private static ProceduralValuationIndex ensureIndex(MinecraftServer server) {
		if (index != null && indexedServer == server) {
			generationData.requireCurrent(server);
			return index;
		}
		// generationData may call clear when the server changed, wiping the old index and results
		// before this rebuild.
		index = ProceduralValuationIndex.build(server, generationData(server));
		indexedServer = server;
		cachedResults = null;
		byId = Map.of();
		BalancePerformance.increment("valuation_index_builds");
		return index;
	}

	/// Forces the index to be rebuilt and returns its statistics.
	public static IndexSummary rebuild(MinecraftServer server) {
		// Nulling index forces ensureIndex to rebuild from the existing snapshot, and that rebuild
		// also resets byId.
		synchronized (INDEX_LOCK) {
			index = null;
			cachedResults = null;
			return summary(server);
		}
	}

	/// Returns indexing statistics.
	public static IndexSummary summary(MinecraftServer server) {
		// Builds the index on demand if needed, then copies its counts into the public record.
		synchronized (INDEX_LOCK) {
			ProceduralValuationIndex.Summary s = ensureIndex(server).summary();
			return new IndexSummary(
					s.recipeCount(),
					s.skippedRecipeCount(),
					s.outputItemCount(),
					s.ingredientLinkCount()
			);
		}
	}

	/**
	 * Public copy of the index counts, so callers never see the package-private index types.
	 */
	public record IndexSummary(int recipeCount, int skippedRecipeCount, int outputItemCount, int ingredientLinkCount) {
	}
}
