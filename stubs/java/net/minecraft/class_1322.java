// Stand-in for Minecraft's attribute modifier (class_1322): id, amount and operation.
package net.minecraft;

public record class_1322(class_2960 comp_2447, double comp_2449, class_1323 comp_2450) {
	public enum class_1323 {
		/** Adds the amount. */
		field_6328,
		/** Multiplies by (1 + amount). */
		MULTIPLY
	}
}
