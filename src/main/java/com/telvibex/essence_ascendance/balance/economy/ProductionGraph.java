/*
 * Plain immutable data with no behaviour: a graph is a list of processes, and each process is a
 * list of inputs, each choosing among alternative items, plus a list of item outputs.
 */
package com.telvibex.essence_ascendance.balance.economy;

import java.util.List;

/**
 * Production processes by item id. family is the id of the process type (a recipe type);
 * conservationComplete is false when something the process takes or gives back is not modelled.
 */
public record ProductionGraph(List<Process> processes) {
	public record Process(String id, String family, List<Input> inputs, List<Output> outputs, boolean conservationComplete) {
	}

	/// Any one of alternatives, count times; an input that is not consumed is returned intact.
	public record Input(List<String> alternatives, double count, boolean consumed) {
	}

	public record Output(String itemId, long count, double expectedCount) {
	}
}
