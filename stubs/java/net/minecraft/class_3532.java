// Stand-in for Minecraft's math helpers (class_3532).
package net.minecraft;

public final class class_3532 {
	private class_3532() {
	}

	/** Interpolates between two angles in degrees along the shorter way round. */
	public static float method_17821(float delta, float start, float end) {
		float diff = ((end - start) % 360 + 540) % 360 - 180;
		return start + delta * diff;
	}
}
