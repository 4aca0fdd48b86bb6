// Stand-in for Minecraft's baked model (class_1087): its display transforms and the tint index of each quad.
package net.minecraft;

public class class_1087 {
	public final class_809 transforms = new class_809();
	/** Tint index of each quad; -1 leaves a quad untinted. */
	public final int[] quadTints;

	/** A model of one untinted quad. */
	public class_1087() {
		this(-1);
	}

	public class_1087(int... quadTints) {
		this.quadTints = quadTints;
	}

	public class_809 method_4709() {
		return transforms;
	}
}
