// Stand-in for Minecraft's world border (class_2784): a square of the given size centred on 0, 0.
package net.minecraft;

public class class_2784 {
	public double size = 6.0E7;

	public boolean method_11952(class_2338 pos) {
		return Math.abs(pos.x() + 0.5) < size / 2 && Math.abs(pos.z() + 0.5) < size / 2;
	}
}
