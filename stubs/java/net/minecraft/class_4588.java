// Stand-in for Minecraft's vertex consumer (class_4588): records each vertex instead of drawing it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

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

	/** Adds a square of side size at the matrix's origin, facing +z, in one colour, with uv 0 to 1. */
	public void quad(Matrix4f matrix, float size, int color, int overlay, int light) {
		for (float[] c : new float[][] {{0, 0}, {1, 0}, {1, 1}, {0, 1}}) {
			Vector3f at = matrix.transformPosition(new Vector3f(c[0] * size, c[1] * size, 0.0F));
			method_23919(at.x, at.y, at.z, color, c[0], c[1], overlay, light, 0.0F, 0.0F, 1.0F);
		}
	}
}
