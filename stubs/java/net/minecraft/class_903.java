// Stand-in for Minecraft's fishing hook renderer (class_903): draws a hook as one quad of its render type.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_903 extends class_897<class_1536> {
	/** The texture hooks are drawn with. */
	public static final class_2960 TEXTURE = class_2960.method_60655("minecraft", "textures/entity/fishing_hook.png");
	private static final class_1921 LAYER = class_1921.method_23578(TEXTURE);

	/** Draws the hook; the buffers record the render type, and so the texture, it is drawn with. */
	public void method_3936(class_1536 hook, float yaw, float partial, class_4587 pose, class_4597 buffers, int light) {
		Matrix4f matrix = pose.method_23760().method_23761();
		class_4588 buffer = buffers.getBuffer(LAYER);
		for (float[] c : new float[][] {{0, 0}, {1, 0}, {1, 1}, {0, 1}}) {
			Vector3f at = matrix.transformPosition(new Vector3f(c[0], c[1], 0.0F));
			buffer.method_23919(at.x, at.y, at.z, -1, c[0], c[1], class_4608.field_21444, light, 0.0F, 0.0F, 1.0F);
		}
	}
}
