// Stand-in for Minecraft's render layer (class_3887): drawn after its renderer's model.
package net.minecraft;

public abstract class class_3887<T extends class_1297, M extends class_583<T>> {
	private final class_3883<T, M> context;

	public class_3887(class_3883<T, M> context) {
		this.context = context;
	}

	public M method_17165() {
		return context.method_4038();
	}

	public abstract void render(class_4587 pose, class_4597 buffers, int light, T entity, float tickProgress);
}
