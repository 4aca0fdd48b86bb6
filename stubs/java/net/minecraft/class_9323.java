// Stand-in for Minecraft's data component map (class_9323): an immutable map from component type to value.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class class_9323 {
	private final Map<class_9331<?>, Object> values;

	/**
	 * Copies the map into one concrete class, whereas Minecraft's component map is an interface.
	 */
	public class_9323(Map<class_9331<?>, ?> values) {
		this.values = new LinkedHashMap<>(values);
	}

	@SuppressWarnings("unchecked")
	public <T> T method_57829(class_9331<? extends T> type) {
		return (T) values.get(type);
	}

	public boolean method_57832(class_9331<?> type) {
		return values.containsKey(type);
	}

	public Set<class_9331<?>> method_57831() {
		return values.keySet();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_9323 m && m.values.equals(values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
