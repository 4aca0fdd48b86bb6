// Stand-in for Minecraft's registry (class_2378): maps ids to entries in insertion order, with holders per entry.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class class_2378<T> implements Iterable<T> {
	private final class_5321<? extends class_2378<T>> key;
	private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
	private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
	private final Supplier<T> fallback;

	public class_2378(class_5321<? extends class_2378<T>> key, Supplier<T> fallback) {
		this.key = key;
		this.fallback = fallback;
	}

	/** Registers value under id in registry; a taken id throws. Returns the value. */
	public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
		// Duplicate ids throw as in the game, but this stub registers at any time, while the
		// game's registries refuse new entries once frozen.
		if (registry.byId.containsKey(id))
			throw new IllegalStateException("Duplicate registration: " + id);
		var holder = new class_6880.class_6883<V>(class_5321.method_29179(registry.key, id), value);
		registry.byId.put(id, holder);
		registry.byValue.put(value, holder);
		return value;
	}

	/** Id of value; an unregistered value answers the fallback's id, or null without one. */
	public class_2960 method_10221(T value) {
		var holder = byValue.containsKey(value) ? byValue.get(value) : byValue.get(fallback.get());
		return holder == null ? null : holder.method_40237().method_29177();
	}

	/** Entry under id, or the registry's fallback (null if none). */
	public T method_10223(class_2960 id) {
		var holder = byId.get(id);
		return holder == null ? fallback.get() : holder.comp_349();
	}

	public boolean method_10250(class_2960 id) {
		return byId.containsKey(id);
	}

	public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) {
		return Optional.ofNullable(byId.get(key.method_29177()));
	}

	@Override
	public Iterator<T> iterator() {
		return byId.values().stream().map(class_6880::comp_349).iterator();
	}
}
