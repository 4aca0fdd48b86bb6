/*
 * Turns the snapshot's production graph into recipe models grouped by output item, for fast lookup
 * of what produces a given item. Each process is resolved against the item and recipe-type
 * registries; a process whose inputs do not all resolve yields nothing and is counted as skipped.
 * The result is immutable and carries counts of recipes, skips, distinct outputs and ingredient
 * links.
 */
package com.telvibex.essence_ascendance.valuation;

import com.telvibex.essence_ascendance.balance.economy.ProductionGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3956;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

final class ProceduralValuationIndex {
	/**
	 * IdentityHashMap keyed by item instance, so lookups rely on each registered item being a
	 * single shared object.
	 */
	private final Map<class_1792, List<RecipeModel>> byOutput;
	private final Summary summary;
	private final ProductionGraph production;

	private ProceduralValuationIndex(Map<class_1792, List<RecipeModel>> output, Summary summary, ProductionGraph production) {
		this.byOutput = freeze(output);
		this.summary = summary;
		this.production = production;
	}

	/**
	 * Walks every process once, indexing each produced model under its output item and tallying
	 * counts for the summary.
	 */
	static ProceduralValuationIndex build(MinecraftServer server, GenerationDataSnapshot data) {
		Map<class_1792, List<RecipeModel>> output = new IdentityHashMap<>();
		ProductionGraph graph = data.production();
		int skipped = 0;
		int count = 0;
		int links = 0;
		for (ProductionGraph.Process process : graph.processes()) {
			class_2960 id = class_2960.method_12829(process.family());
			// The process family is read as an id; if it is not a valid id or not registered, the
			// type stays null and the models are still built.
			class_3956<?> type = id != null && class_7923.field_41188.method_10250(id)
					? class_7923.field_41188.method_10223(id) : null;
			List<RecipeModel> models = productionModels(process, type);
			// A process counts as skipped only when it yields no models at all, whether from
			// unresolved inputs or from no usable outputs.
			if (models.isEmpty()) {
				skipped++;
			}
			for (RecipeModel model : models) {
				output.computeIfAbsent(model.outputItem(), ignored -> new ArrayList<>()).add(model);
				count++;
				for (IngredientChoice ingredient : model.ingredients()) {
					// Counts every alternative for each model separately: an input with 3
					// alternatives in a process with 2 output models adds 6 links.
					for (class_1792 item : ingredient.alternatives()) {
						links++;
					}
				}
			}
		}
		return new ProceduralValuationIndex(output, new Summary(count, skipped, output.size(), links), graph);
	}

	ProductionGraph production() {
		return production;
	}

	List<RecipeModel> recipesProducing(class_1792 item) {
		return byOutput.getOrDefault(item, List.of());
	}

	Summary summary() {
		return summary;
	}

	/**
	 * Resolves inputs all-or-nothing, then makes one model per usable output, all sharing the same
	 * ingredient list.
	 */
	static List<RecipeModel> productionModels(ProductionGraph.Process process, class_3956<?> type) {
		List<IngredientChoice> inputs = new ArrayList<>();
		for (ProductionGraph.Input input : process.inputs()) {
			List<class_1792> alternatives = input.alternatives().stream()
					.map(class_2960::method_12829)
					.filter(Objects::nonNull)
					.filter(class_7923.field_41178::method_10250)
					.map(class_7923.field_41178::method_10223)
					.filter(candidate -> candidate != class_1802.field_8162)
					.filter(ValuationGenerationInputs::itemAllowed)
					.toList();
			// Any alternative that fails to parse, is unregistered, is the filtered item or is
			// disallowed shrinks the list, and that drops the whole process.
			if (alternatives.size() != input.alternatives().size()) {
				return List.of();
			}
			inputs.add(new IngredientChoice(alternatives, input.count(), input.consumed()));
		}

		List<RecipeModel> result = new ArrayList<>();
		for (ProductionGraph.Output output : process.outputs()) {
			class_2960 id = class_2960.method_12829(output.itemId());
			// Unlike inputs, a bad output only skips that output, so other outputs of the process
			// can still be indexed.
			if (id == null || !class_7923.field_41178.method_10250(id)) {
				continue;
			}
			class_1792 item = class_7923.field_41178.method_10223(id);
			if (item == class_1802.field_8162 || !ValuationGenerationInputs.itemAllowed(item)) {
				continue;
			}
			// The output count is clamped to Integer.MAX_VALUE before the int cast so a huge count
			// cannot wrap negative.
			result.add(new RecipeModel(
					class_2960.method_60654(process.id()),
					type,
					item,
					(int) Math.min(Integer.MAX_VALUE, output.count()),
					inputs,
					process,
					output.expectedCount()
			));
		}
		return List.copyOf(result);
	}

	/**
	 * Copies each list and wraps the map unmodifiably, so the built index cannot change after
	 * construction.
	 */
	private static <T> Map<class_1792, List<T>> freeze(Map<class_1792, List<T>> values) {
		Map<class_1792, List<T>> copy = new IdentityHashMap<>();
		values.forEach((key, value) -> copy.put(key, List.copyOf(value)));
		return Collections.unmodifiableMap(copy);
	}

	record RecipeModel(
			class_2960 id,
			class_3956<?> type,
			class_1792 outputItem,
			int outputCount,
			List<IngredientChoice> ingredients,
			ProductionGraph.Process production,
			double expectedOutputCount
	) {
		/**
		 * Defensive copies keep models and ingredient choices immutable even when built from a
		 * shared mutable list.
		 */
		RecipeModel {
			ingredients = List.copyOf(ingredients);
		}
	}

	record IngredientChoice(List<class_1792> alternatives, double count, boolean consumed) {
		IngredientChoice {
			alternatives = List.copyOf(alternatives);
		}
	}

	record Summary(int recipeCount, int skippedRecipeCount, int outputItemCount, int ingredientLinkCount) {
	}
}
