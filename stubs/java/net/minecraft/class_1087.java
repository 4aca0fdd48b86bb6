// Stand-in for Minecraft's baked model (class_1087): only its display transforms.
package net.minecraft;

public class class_1087 {
	public final class_809 transforms = new class_809();

	public class_809 method_4709() {
		return transforms;
	}
}
