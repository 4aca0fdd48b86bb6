// Stand-in for Minecraft's ranged attribute (class_1320): an id, a default and the allowed range.
package net.minecraft;

public class class_1320 {
	public final String id;
	public final double defaultValue, min, max;

	public class_1320(String id, double defaultValue, double min, double max) {
		this.id = id;
		this.defaultValue = defaultValue;
		this.min = min;
		this.max = max;
	}

	/** Clamps a value into the allowed range (NaN becomes the minimum). */
	public double method_6165(double value) {
		return Double.isNaN(value) ? min : Math.clamp(value, min, max);
	}

	@Override
	public String toString() { return id; }
}
