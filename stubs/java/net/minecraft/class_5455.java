// Stand-in for Minecraft's registry access (class_5455): looks registries up by key among the static ones.
package net.minecraft;

public class class_5455 {
	@SuppressWarnings("unchecked")
	public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
		class_2378<?> registry = class_7923.BY_KEY.get(key);
		if (registry == null) throw new IllegalStateException("Missing registry: " + key);
		return (class_2378<E>) registry;
	}
}
