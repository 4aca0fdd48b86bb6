// Stand-in for Minecraft's block (class_2248): a hardness and the shape of its one default state.
package net.minecraft;

public class class_2248 {
	public static final class_2248 AIR = new class_2248(0.0F, class_265.EMPTY);
	private final float hardness;
	private final class_2680 defaultState;

	public class_2248(float hardness, class_265 shape) {
		this.hardness = hardness;
		this.defaultState = new class_2680(this, shape);
	}

	/** A full-cube block of hardness 1. */
	public class_2248() {
		this(1.0F, class_265.BLOCK);
	}

	public class_2680 method_9564() { return defaultState; }
	public float method_36555() { return hardness; }
}
