// Stand-in for Minecraft's living-entity renderer (class_922): poses the model, draws it, then its layers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Quaternionf;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T>
	implements class_3883<T, M> {
	protected M field_4737;
	protected final List<class_3887<T, M>> field_4738 = new ArrayList<>();
	/** Render type the model itself is drawn with. */
	protected final class_1921 renderType;

	protected class_922(M model, class_1921 renderType) {
		this.field_4737 = model;
		this.renderType = renderType;
	}

	@Override
	public M method_4038() {
		return field_4737;
	}

	public void method_4054(T entity, float yaw, float tickProgress, class_4587 pose, class_4597 buffers, int light) {
		pose.method_22903();
		pose.method_22907(new Quaternionf().rotationY((float) Math.toRadians(180.0F - yaw)));
		// Limb swing, head yaw and age are not taken from the entity here, unlike Minecraft, which
		// derives all three from it each frame.
		field_4737.method_2819(entity, 0.0F, 0.0F, tickProgress, 0.0F, entity.method_5695(tickProgress));
		field_4737.render(pose, buffers.getBuffer(renderType), light, class_4608.field_21444);
		for (class_3887<T, M> layer : field_4738)
			layer.render(pose, buffers, light, entity, tickProgress);
		pose.method_22909();
	}
}
