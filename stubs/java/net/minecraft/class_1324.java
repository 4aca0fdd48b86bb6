// Stand-in for Minecraft's attribute instance (class_1324): an entity's base value of one attribute plus modifiers by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
	private final class_6880<class_1320> attribute;
	private final Map<class_6880<class_1320>, Double> bases;
	/**
	 * Modifiers are keyed by id, so adding one whose id is already present silently replaces the
	 * old one; Minecraft's attribute instance throws when a modifier id is already applied.
	 */
	public final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

	public class_1324(class_6880<class_1320> attribute, Map<class_6880<class_1320>, Double> bases) {
		this.attribute = attribute;
		this.bases = bases;
	}

	/** The base set on the entity, else the attribute's default. */
	public double method_6201() { return bases.getOrDefault(attribute, attribute.comp_349().defaultValue); }

	/** Adds a transient modifier, replacing the one with the same id. */
	public void method_55696(class_1322 modifier) { modifiers.put(modifier.comp_2447(), modifier); }

	/** Base plus every added amount, clamped to the attribute's range. */
	public double method_6194() {
		double value = method_6201();
		// Only additive modifiers count, so MULTIPLY ones are stored but change nothing here;
		// Minecraft's attribute instance also applies its multiplying operations.
		for (class_1322 modifier : modifiers.values())
			if (modifier.comp_2450() == class_1322.class_1323.field_6328) value += modifier.comp_2449();
		return attribute.comp_349().method_6165(value);
	}
}
