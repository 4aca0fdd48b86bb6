// Stand-in for Architectury's reload listener registry: listeners per pack type, run when that type reloads.
package dev.architectury.registry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_4013;

public final class ReloadListenerRegistry {
	private static final Map<class_3264, List<class_4013>> LISTENERS = new ConcurrentHashMap<>();

	private ReloadListenerRegistry() {
	}

	public static void register(class_3264 type, class_4013 listener) {
		LISTENERS.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>()).add(listener);
	}

	/** What the game does when it reloads the packs of the type: runs each listener in order. */
	public static void reload(class_3264 type, class_3300 resources) {
		// Listeners run one by one on the caller's thread, without the game's separate background
		// preparation stage.
		LISTENERS.getOrDefault(type, List.of()).forEach(listener -> listener.method_14491(resources));
	}
}
