// Stand-in for Minecraft's registry holder (class_6880) and its registered reference (class_6883).
package net.minecraft;

public interface class_6880<T> {
	T comp_349();

	/** Whether this is the entry registered under key. */
	default boolean method_40225(class_5321<T> key) {
		return this instanceof class_6883<T> reference && reference.method_40237().equals(key);
	}

	final class class_6883<T> implements class_6880<T> {
		private final class_5321<T> key;
		private final T value;

		class_6883(class_5321<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public T comp_349() {
			return value;
		}

		public class_5321<T> method_40237() {
			return key;
		}

		@Override
		public String toString() {
			return "Reference{" + key + "=" + value + "}";
		}
	}
}
