/*
 * Lets an item remap model tint indices to material indices; by default the index is unchanged.
 */
package com.telvibex.essence_ascendance.item;

import net.minecraft.class_1799;

public interface EmissiveAccentItem {
	default int materialTintIndex(int modelTintIndex) {
		return modelTintIndex;
	}

	static int materialTintIndex(class_1799 stack, int modelTintIndex) {
		// If the stack's item does not implement this interface, the index is returned as given.
		return stack.method_7909() instanceof EmissiveAccentItem item
				? item.materialTintIndex(modelTintIndex)
				: modelTintIndex;
	}
}
