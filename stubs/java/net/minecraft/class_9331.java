// Stand-in for Minecraft's data component type (class_9331): an identity object; its id is where it is registered.
package net.minecraft;

public final class class_9331<T> {
	private class_9331() {
	}

	public static <T> class_9332<T> method_57873() {
		return new class_9332<>();
	}

	@Override
	public String toString() {
		return String.valueOf(class_7923.field_49658.method_10221(this));
	}

	/** Builder of a component type. */
	public static final class class_9332<T> {
		public class_9331<T> method_57882() {
			return new class_9331<>();
		}
	}
}
