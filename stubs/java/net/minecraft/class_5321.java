// Stand-in for Minecraft's resource key (class_5321): a registry id plus an entry id.
package net.minecraft;

public final class class_5321<T> {
	private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");
	private final class_2960 registry;
	private final class_2960 location;

	private class_5321(class_2960 registry, class_2960 location) {
		this.registry = registry;
		this.location = location;
	}

	/**
	 * Each call builds a new key, unlike Minecraft, which interns keys so equal ids share one
	 * instance.
	 */
	public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 location) {
		return new class_5321<>(registry.location, location);
	}

	public static <T> class_5321<class_2378<T>> method_29180(class_2960 location) {
		return new class_5321<>(ROOT, location);
	}

	public class_2960 method_29177() {
		return location;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_5321<?> k && k.registry.equals(registry) && k.location.equals(location);
	}

	@Override
	public int hashCode() {
		return 31 * registry.hashCode() + location.hashCode();
	}

	@Override
	public String toString() {
		return "ResourceKey[" + registry + " / " + location + "]";
	}
}
