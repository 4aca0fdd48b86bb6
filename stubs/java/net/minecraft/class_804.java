// Stand-in for Minecraft's item transform (class_804): rotation, translation and scale for one display context.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Rotation in degrees, translation in blocks, scale. */
public record class_804(Vector3f rotation, Vector3f translation, Vector3f scale) {
	public static final class_804 IDENTITY = new class_804(new Vector3f(), new Vector3f(), new Vector3f(1.0F));

	/** Applies the transform, mirrored across X for the left hand. */
	public void method_23075(boolean left, class_4587 pose) {
		float sign = left ? -1.0F : 1.0F;
		pose.method_22904(sign * translation.x, translation.y, translation.z);
		pose.method_22907(new Quaternionf().rotationXYZ((float) Math.toRadians(rotation.x),
			(float) Math.toRadians(sign * rotation.y), (float) Math.toRadians(sign * rotation.z)));
		pose.method_22905(scale.x, scale.y, scale.z);
	}
}
