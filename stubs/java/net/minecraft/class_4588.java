// Stand-in for Minecraft's vertex consumer (class_4588): records each vertex instead of drawing it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4588 {
	/** One recorded vertex: position, ARGB colour, texture uv, overlay, packed light, normal. */
	public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
		float normalX, float normalY, float normalZ) {
	}

	public final class_1921 type;
	public final List<Vertex> vertices = new ArrayList<>();

	public class_4588(class_1921 type) {
		this.type = type;
	}

	/** Adds one complete vertex. */
	public void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light,
		float normalX, float normalY, float normalZ) {
		vertices.add(new Vertex(x, y, z, color, u, v, overlay, light, normalX, normalY, normalZ));
	}
}
