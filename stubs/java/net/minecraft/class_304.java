// Stand-in for Minecraft's key mapping (class_304): a pressed flag tests and input set.
package net.minecraft;

public class class_304 {
	public boolean pressed;

	public boolean method_1434() {
		return pressed;
	}
}
