// Stand-in for Minecraft's render type (class_1921): identified by a name and a texture, draws nothing.
package net.minecraft;

public class class_1921 {
	public final String name;
	public final class_2960 texture;

	public class_1921(String name, class_2960 texture) {
		this.name = name;
		this.texture = texture;
	}

	/** Textured, cut-out entity geometry. */
	public static class_1921 method_23578(class_2960 texture) {
		return new class_1921("entity_cutout", texture);
	}

	/** Textured geometry that glows: drawn at full brightness whatever the world light. */
	public static class_1921 method_23026(class_2960 texture) {
		return new class_1921("eyes", texture);
	}

	@Override
	public String toString() {
		return name + "[" + texture + "]";
	}
}
