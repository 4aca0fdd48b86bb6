// Stand-in for Minecraft's overlay texture constants (class_4608).
package net.minecraft;

public final class class_4608 {
	/** Packed overlay meaning "no hurt or flash overlay". */
	public static final int field_21444 = 0;

	private class_4608() {
	}
}
