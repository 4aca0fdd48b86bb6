// Stand-in for Minecraft's render buffers (class_4599): holds the shared buffer source.
package net.minecraft;

public class class_4599 {
	private final class_4597.class_4598 source = new class_4597.class_4598();

	public class_4597.class_4598 method_23000() {
		return source;
	}
}
