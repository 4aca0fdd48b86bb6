// Stand-in for Minecraft's tag key (class_6862): a registry key plus a tag id; members are kept in a plain set a test or loader fills.
package net.minecraft;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public record class_6862<T>(class_5321<? extends class_2378<T>> comp_326, class_2960 comp_327) {
	private static final Map<class_6862<?>, Set<Object>> MEMBERS = new ConcurrentHashMap<>();

	public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
		return new class_6862<>(registry, id);
	}

	/** Stand-in helper: the mutable set of values bound to this tag (holders are unwrapped on lookup). */
	public Set<Object> members() {
		return MEMBERS.computeIfAbsent(this, k -> ConcurrentHashMap.newKeySet());
	}

	/** Stand-in helper: every tag that has a member set. */
	public static Set<class_6862<?>> bound() {
		return MEMBERS.keySet();
	}

	/** Stand-in helper: whether the value is bound to this tag. */
	public boolean contains(Object value) {
		Set<Object> set = MEMBERS.get(this);
		return set != null && set.contains(value);
	}
}
