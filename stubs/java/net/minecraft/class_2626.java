// Stand-in for Minecraft's block update packet (class_2626): a position and the state there.
package net.minecraft;

public record class_2626(class_2338 pos, class_2680 state) {
	public class_2626(class_1922 level, class_2338 pos) {
		this(pos, level.method_8320(pos));
	}
}
