/*
 * Values items from seeds and production processes in three phases. First, for each seeded item,
 * it indexes the processes that can price it. Then repeated passes in id order set each item
 * either to seed plus retained contents or to its cheapest resolvable production cost, with ranks
 * making an item draw only on items valued before it. Last, it counts the processes it could not
 * cost and splits each value across route categories. All amounts live in one map updated in
 * place, so later items in a pass already see earlier items' new values.
 */
package com.telvibex.essence_ascendance.valuation;

import com.telvibex.essence_ascendance.balance.economy.ProductionGraph;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Bounded estimate over seeds and the processes that produce them. A seed of priority 4 or more
 * (tag-backed materials, explicit overrides) is an anchor and keeps exactly its seed value. Any
 * other seed that a resolved process produces takes its cheapest production cost; otherwise it
 * keeps its seed value plus the value of what it retains. A process resolves only from inputs that
 * were valued from their own sources before the item it prices, so no value loops back through the
 * item itself; where only such loops are left, the lowest seed caught in one keeps its seed value
 * and the others are priced from it. Passes repeat, in id order and in place, until nothing changes
 * or the pass limit is hit, so the same input always gives the same result.
 */
final class SimpleValuationSolver {
	/**
	 * Once this many passes have run, the current amounts are returned even if another pass would
	 * still change them.
	 */
	static final int MAX_PASSES = 16;
	static final int ANCHOR_PRIORITY = 4;
	/**
	 * Upper bound for every amount, applied to retained sums and unit costs.
	 */
	static final long MAX_VALUE = 9223372036854L;

	private SimpleValuationSolver() {
	}

	/// route holds the category votes, retained the items (id to quantity) this one carries.
	record Seed(long value, int priority, Map<String, Double> route, Map<String, Long> retained) {
	}

	/// recipe is the id of the process the amount came from, empty for a seed value.
	record Value(long amount, Map<String, Long> route, String status, String recipe) {
	}

	record Result(Map<String, Value> values, int passes, int unresolvedProcesses) {
	}

	static Result solve(Map<String, Seed> seeds, ProductionGraph graph) {
		// TreeMap gives id order, which fixes pass order and every tie-break below.
		Map<String, Seed> ordered = new TreeMap<>(seeds);
		Map<String, List<ProductionGraph.Process>> producers = new HashMap<>();
		for (ProductionGraph.Process process : graph.processes()) {
			for (ProductionGraph.Output output : process.outputs()) {
				// A process that consumes its own output, or takes an input nothing values, cannot price it.
				if (ordered.containsKey(output.itemId())
						&& process.inputs().stream().noneMatch(input -> input.alternatives().contains(output.itemId()))
						&& process.inputs().stream().allMatch(input -> input.alternatives().stream().anyMatch(ordered::containsKey))) {
					List<ProductionGraph.Process> list = producers.computeIfAbsent(output.itemId(), ignored -> new ArrayList<>());
					// A process that lists the same output twice is added only once.
					if (!list.contains(process)) {
						list.add(process);
					}
				}
			}
		}
		Map<String, Long> amounts = new HashMap<>();
		Map<String, String> recipes = new HashMap<>();
		// The order in which items came to be valued from their own sources: 0 for anchors and items
		// no process prices, then one more for each item as it is first priced or left at its seed.
		Map<String, Integer> rank = new HashMap<>();
		ordered.forEach((id, seed) -> {
			amounts.put(id, seed.value());
			// Anchors and unproduced items are fixed from the start. Every other item waits for a
			// rank until a process prices it or a stalled loop is broken at it.
			if (seed.priority() >= ANCHOR_PRIORITY || !producers.containsKey(id)) {
				rank.put(id, 0);
			}
		});
		int passes = 0;
		boolean changed = true;
		while (changed && passes < MAX_PASSES) {
			passes++;
			changed = false;
			// The rank count before the pass; after the pass it shows whether anything new got
			// priced.
			int ranked = rank.size();
			for (Map.Entry<String, Seed> entry : ordered.entrySet()) {
				Seed seed = entry.getValue();
				// Every pass restarts from the seed, so a value never builds on its own previous
				// result.
				long amount = seed.value();
				String recipe = "";
				if (seed.priority() < ANCHOR_PRIORITY) {
					for (Map.Entry<String, Long> retained : seed.retained().entrySet()) {
						// An item retaining itself would feed on its own value every pass.
						if (!retained.getKey().equals(entry.getKey())) {
							// Each retained item adds quantity times its current amount; for
							// example seed 5 retaining 2 of an item now worth 3 gives 11. A
							// retained item with no seed counts as 0.
							amount = Math.min(MAX_VALUE, amount + retained.getValue() * amounts.getOrDefault(retained.getKey(), 0L));
						}
					}
					// Items still unranked get Integer.MAX_VALUE, so they may use any ranked
					// input; a ranked item may only use inputs ranked strictly below it.
					int limit = rank.getOrDefault(entry.getKey(), Integer.MAX_VALUE);
					for (ProductionGraph.Process process : producers.getOrDefault(entry.getKey(), List.of())) {
						Long cost = unitCost(process, amounts, id -> rank.getOrDefault(id, Integer.MAX_VALUE) < limit);
						// Strictly cheaper only, so the first of equally cheap processes is kept.
						if (cost != null && (recipe.isEmpty() || cost < amount)) {
							amount = cost;
							recipe = process.id();
						}
					}
					if (!recipe.isEmpty()) {
						// putIfAbsent keeps the first rank, so an item's position never moves once
						// set; for example with anchors A and B at 0, the first newly priced item
						// gets 2.
						rank.putIfAbsent(entry.getKey(), rank.size());
					}
				}
				Long previous = amounts.put(entry.getKey(), amount);
				// recipes.put returns null on the first pass, so the first pass always reports a
				// change and at least two passes run.
				changed |= (previous != amount) | !recipe.equals(recipes.put(entry.getKey(), recipe));
			}
			// Example: A (seed 10) made only from B and B (seed 4) made only from A stay unranked.
			// B, the lower seed, is ranked; next pass A is priced from B, and B keeps its seed
			// because A now ranks above it.
			if (rank.size() == ranked) {
				// Nothing new was priced: only loops are left, so the lowest seed in one stands on it.
				String source = null;
				for (Map.Entry<String, Seed> entry : ordered.entrySet()) {
					if (!rank.containsKey(entry.getKey()) && loops(entry.getKey(), producers, rank)
							&& (source == null || entry.getValue().value() < ordered.get(source).value())) {
						source = entry.getKey();
					}
				}
				// An unranked item outside any loop stays unranked and keeps seed plus retained.
				if (source != null) {
					rank.put(source, rank.size());
					changed = true;
				}
			}
		}
		int unresolved = 0;
		for (ProductionGraph.Process process : graph.processes()) {
			// Counted over every process, including ones whose outputs have no seed: a process is
			// unresolved if it is incomplete or if some input has no valued alternative in the
			// final amounts.
			if (!process.conservationComplete() || unitCost(process, amounts, id -> true) == null) {
				unresolved++;
			}
		}
		Map<String, Value> values = new TreeMap<>();
		ordered.forEach((id, seed) -> {
			long amount = amounts.get(id);
			String recipe = recipes.get(id);
			// An empty recipe id marks a value that stayed at seed plus retained.
			values.put(id, new Value(amount, route(amount, seed.route()), recipe.isEmpty() ? "PROPERTY_ESTIMATE" : "RECIPE_ESTIMATE", recipe));
		});
		return new Result(values, passes, unresolved);
	}

	/**
	 * Cost of one output item: every consumed input at its cheapest valued usable alternative, shared
	 * over the expected output count. Null when an input has no such alternative or nothing comes out.
	 */
	private static Long unitCost(ProductionGraph.Process process, Map<String, Long> amounts, Predicate<String> usable) {
		// Example: 2 of X at 5, consumed, plus a non-consumed bucket at 20, over 4 expected
		// outputs gives round(10 / 4) = 3; the bucket adds nothing to the cost but must still be
		// valued.
		double cost = 0.0D;
		for (ProductionGraph.Input input : process.inputs()) {
			// Alternatives that fail usable or have no amount are ignored; the cheapest remaining
			// one prices the input.
			Long cheapest = input.alternatives().stream().filter(usable).map(amounts::get).filter(v -> v != null).min(Long::compare).orElse(null);
			if (cheapest == null) {
				return null;
			}
			if (input.consumed()) {
				cost += cheapest * input.count();
			}
		}
		double produced = process.outputs().stream().mapToDouble(ProductionGraph.Output::expectedCount).sum();
		// Written as a negated comparison, so a NaN total also returns null.
		if (!(produced > 0.0D)) {
			return null;
		}
		// Any result is at least 1, even when every input is free or unconsumed.
		return Math.min(MAX_VALUE, Math.max(1L, Math.round(cost / produced)));
	}

	/**
	 * Whether a producer of id is held back by id itself: directly, or through inputs with no ranked
	 * alternative whose own producers are held back in turn.
	 */
	private static boolean loops(String id, Map<String, List<ProductionGraph.Process>> producers, Map<String, Integer> rank) {
		// Walks backwards from id through producers, following only inputs none of whose
		// alternatives are ranked; reaching id again proves the loop, and seen stops revisits so
		// the walk always ends.
		Set<String> seen = new HashSet<>();
		Deque<String> open = new ArrayDeque<>(List.of(id));
		while (!open.isEmpty()) {
			for (ProductionGraph.Process process : producers.getOrDefault(open.pop(), List.of())) {
				for (ProductionGraph.Input input : process.inputs()) {
					if (input.alternatives().stream().noneMatch(rank::containsKey)) {
						for (String alternative : input.alternatives()) {
							if (alternative.equals(id)) {
								return true;
							}
							if (seen.add(alternative)) {
								open.push(alternative);
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Splits amount by vote weight; the units left by rounding down go to the largest fractions,
	 * ties in id order. The parts always add up to amount.
	 */
	private static Map<String, Long> route(long amount, Map<String, Double> votes) {
		// Example: amount 10 with votes a, b and c of 1 each gives shares of 3.33 floored to 3.
		// The one unit left goes to a, first in id order among equal fractions, giving 4, 3 and 3.
		double total = votes.values().stream().mapToDouble(Double::doubleValue).sum();
		Map<String, Long> routed = new TreeMap<>();
		Map<String, Double> fractions = new TreeMap<>();
		long assigned = 0L;
		// Iterating a sorted copy makes the result independent of the votes map's own order.
		for (Map.Entry<String, Double> vote : new TreeMap<>(votes).entrySet()) {
			double share = amount * vote.getValue() / total;
			long whole = (long) Math.floor(share);
			routed.put(vote.getKey(), whole);
			fractions.put(vote.getKey(), share - whole);
			assigned += whole;
		}
		List<String> byFraction = new ArrayList<>(fractions.keySet());
		// List.sort is stable, so equal fractions stay in the key order the TreeMap gave.
		byFraction.sort((a, b) -> Double.compare(fractions.get(b), fractions.get(a)));
		// At most one extra unit goes to each category, in fraction order, until the total reaches
		// amount.
		for (int i = 0; assigned < amount && i < byFraction.size(); i++, assigned++) {
			routed.merge(byFraction.get(i), 1L, Long::sum);
		}
		return routed;
	}
}
