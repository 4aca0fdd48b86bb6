// Stand-in for Minecraft's entity model (class_583): a list of parts posed by method_2819.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_583<T extends class_1297> {
	protected final List<class_630> parts = new ArrayList<>();

	/** Sets the part angles for the entity's current motion and view. */
	public abstract void method_2819(T entity, float limbAngle, float limbDistance, float age, float headYaw,
		float headPitch);

	public void render(class_4587 pose, class_4588 buffer, int light, int overlay) {
		for (class_630 part : parts)
			part.render(pose, buffer, light, overlay);
	}
}
