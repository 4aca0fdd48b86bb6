// Stand-in for Minecraft's block position (class_2338): immutable integer coordinates.
package net.minecraft;

public record class_2338(int x, int y, int z) {
	/** Position of the block containing the point. */
	public static class_2338 method_49638(class_243 v) {
		return new class_2338((int) Math.floor(v.field_1352), (int) Math.floor(v.field_1351), (int) Math.floor(v.field_1350));
	}

	public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }
}
