// Stand-in for Minecraft's entity render dispatcher (class_898): finds the renderer for an entity.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_898 {
	/** Renderers by entity class; an entity uses the entry of its nearest registered superclass. */
	public final Map<Class<?>, class_897<?>> renderers = new HashMap<>();

	public class_898() {
		renderers.put(class_742.class, new class_1007());
	}

	/**
	 * Searches the class chain, while the game looks renderers up by entity type.
	 */
	public class_897<?> method_3953(class_1297 entity) {
		for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass())
			if (renderers.containsKey(type))
				return renderers.get(type);
		return null;
	}
}
