// Stand-in for Minecraft's item renderer (class_918): models per item, and item draws recorded as a quad per model quad, tinted by the registered item colours.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_918 {
	/** Render type every item is recorded with. */
	public static final class_1921 ITEMS = new class_1921("item", null);
	/** Item colours registered at the client's start, by item. */
	public static final Map<class_1792, class_326> COLORS = new HashMap<>();
	public final Map<class_1792, class_1087> models = new HashMap<>();
	private final class_1087 fallback = new class_1087();

	public class_1087 method_4019(class_1799 stack, class_1937 level, class_1309 entity, int seed) {
		return models.getOrDefault(stack.method_7909(), fallback);
	}

	public void render(class_1799 stack, class_811 display, int light, int overlay, class_4587 pose,
		class_4597 buffers) {
		pose.method_22903();
		class_1087 model = method_4019(stack, null, null, 0);
		model.method_4709().method_3503(display)
			.method_23075(display == class_811.field_4321 || display == class_811.THIRD_PERSON_LEFT_HAND, pose);
		Matrix4f matrix = pose.method_23760().method_23761();
		class_4588 buffer = buffers.getBuffer(ITEMS);
		class_326 colors = COLORS.get(stack.method_7909());
		for (int tint : model.quadTints) {
			int color = tint < 0 || colors == null ? -1 : colors.method_1704(stack, tint);
			for (float[] c : new float[][] {{0, 0}, {1, 0}, {1, 1}, {0, 1}}) {
				Vector3f at = matrix.transformPosition(new Vector3f(c[0], c[1], 0.0F));
				buffer.method_23919(at.x, at.y, at.z, color, c[0], c[1], overlay, light, 0.0F, 0.0F, 1.0F);
			}
		}
		pose.method_22909();
	}
}
