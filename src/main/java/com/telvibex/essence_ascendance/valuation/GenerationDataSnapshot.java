/*
 * Captures, in one capture call, everything valuation reads from a server: all items, every
 * c-namespace item tag with its member item ids, and each recipe turned into a ProductionGraph
 * process. Recipes are sorted by id and tag members by id, so the same server data gives the same
 * graph and member lists. The package-private accessors hand out the captured data. close sets a
 * volatile flag, and requireCurrent throws once it is set.
 */
package com.telvibex.essence_ascendance.valuation;

import com.telvibex.essence_ascendance.balance.economy.ProductionGraph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_1792;
import net.minecraft.class_1863;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * What valuation generates from, captured once from one server: its items, its common ("c") item
 * tags as tag id to member ids, and its recipes as a production graph. Usable until closed, by
 * whichever server the engine generates for.
 */
public final class GenerationDataSnapshot {
	private final List<class_1792> items;
	private final Map<String, List<String>> itemTags;
	private final ProductionGraph production;
	/**
	 * Volatile, so a close on one thread is seen by a requireCurrent on another.
	 */
	private volatile boolean closed;

	private GenerationDataSnapshot(List<class_1792> items, Map<String, List<String>> itemTags, ProductionGraph production) {
		this.items = items;
		this.itemTags = itemTags;
		this.production = production;
	}

	public static GenerationDataSnapshot capture(MinecraftServer server) {
		List<class_1792> items = new ArrayList<>();
		// Items are copied in the iteration order of class_7923.field_41178.
		class_7923.field_41178.forEach(items::add);
		Map<String, List<String>> tags = new TreeMap<>();
		for (class_6862<?> tag : class_6862.bound()) {
			// Only tags whose comp_326 equals class_7924.field_41197, the key
			// ProceduralValuationTags.item builds item tags with, and whose id starts with "c:"
			// are kept.
			if (tag.comp_326().equals(class_7924.field_41197) && tag.comp_327().toString().startsWith("c:")) {
				// Non-item members are dropped and the rest sorted as id strings, so member order
				// does not depend on how the tag was bound.
				tags.put(tag.comp_327().toString(), tag.members().stream()
						.filter(class_1792.class::isInstance)
						.map(member -> class_7923.field_41178.method_10221((class_1792) member))
						.map(Object::toString)
						.sorted()
						.toList());
			}
		}
		List<ProductionGraph.Process> processes = new ArrayList<>();
		// Sorting by recipe id string fixes the process order, whatever order the recipe manager
		// iterates in.
		server.recipeManager().recipes().stream()
				.sorted(Comparator.comparing(recipe -> recipe.id().toString()))
				.forEach(recipe -> processes.add(process(recipe)));
		// All three parts are copied into unmodifiable collections before the snapshot is built.
		return new GenerationDataSnapshot(List.copyOf(items), Map.copyOf(tags), new ProductionGraph(List.copyOf(processes)));
	}

	/**
	 * Equal ingredients merge into one input counted per slot. An ingredient whose every item comes
	 * back intact is not consumed; any other crafting remainder, an empty ingredient or an empty
	 * result is left unmodelled, so the process is not conservation complete.
	 */
	private static ProductionGraph.Process process(class_1863.Recipe recipe) {
		// Keyed by the ingredient's list of item ids, so slots that accept exactly the same items
		// in the same order merge; for example planks, planks and stick give planks with count 2
		// and stick with count 1.
		Map<List<String>, Integer> slots = new LinkedHashMap<>();
		Map<List<String>, Boolean> consumed = new LinkedHashMap<>();
		boolean complete = !recipe.result().method_7960();
		for (List<class_1792> ingredient : recipe.ingredients()) {
			List<String> ids = ingredient.stream().map(item -> class_7923.field_41178.method_10221(item).toString()).toList();
			slots.merge(ids, 1, Integer::sum);
			// The same id list always yields the same flag, so overwriting it for a repeated slot
			// changes nothing. An empty ingredient counts as not consumed because allMatch is true
			// on an empty stream, but its empty alternative list still makes the solver's unitCost
			// return null.
			consumed.put(ids, !ingredient.stream().allMatch(item -> item.method_7858() == item));
			// One empty ingredient, or one item whose method_7858 is neither null nor the item
			// itself, makes the whole process incomplete.
			complete &= !ingredient.isEmpty() && ingredient.stream().allMatch(item -> item.method_7858() == null || item.method_7858() == item);
		}
		List<ProductionGraph.Input> inputs = new ArrayList<>();
		slots.forEach((ids, count) -> inputs.add(new ProductionGraph.Input(ids, count, consumed.get(ids))));
		// An empty result gives no outputs, which the solver treats as nothing produced. Otherwise
		// the result's count fills both numeric fields of the single output.
		List<ProductionGraph.Output> outputs = recipe.result().method_7960() ? List.of() : List.of(new ProductionGraph.Output(
				class_7923.field_41178.method_10221(recipe.result().method_7909()).toString(),
				recipe.result().method_7947(),
				recipe.result().method_7947()
		));
		// String.valueOf turns a null type id into the text "null" instead of throwing.
		return new ProductionGraph.Process(recipe.id().toString(), String.valueOf(class_7923.field_41188.method_10221(recipe.type())),
				List.copyOf(inputs), outputs, complete);
	}

	List<class_1792> items() {
		return items;
	}

	Map<String, List<String>> itemTags() {
		return itemTags;
	}

	ProductionGraph production() {
		return production;
	}

	/// Throws when this snapshot was closed; the engine decides which server's snapshot it holds.
	void requireCurrent(MinecraftServer server) {
		if (closed) {
			throw new IllegalStateException("Generation data snapshot is closed");
		}
	}

	void close() {
		// Closing cannot be undone; no method clears the flag.
		closed = true;
	}
}
