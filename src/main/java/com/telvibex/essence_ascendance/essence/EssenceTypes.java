/*
 * Defines the six essence families as one fixed list, each an EssenceDefinition with an id in the
 * essence_ascendance namespace.
 */
package com.telvibex.essence_ascendance.essence;

import java.util.List;

import net.minecraft.class_2960;

/// The essence families in their fixed display and routing order, one per valuation route category.
public final class EssenceTypes {
	/**
	 * List.of keeps this declaration order and cannot be changed at run time.
	 */
	public static final List<EssenceDefinition> ORDERED = List.of(
			essence("offense"),
			essence("defense"),
			essence("vitality"),
			essence("mobility"),
			essence("gathering"),
			essence("utility")
	);

	private EssenceTypes() {
	}

	private static EssenceDefinition essence(String path) {
		return new EssenceDefinition(class_2960.method_60655("essence_ascendance", path));
	}
}
