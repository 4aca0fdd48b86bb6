// Stand-in for Minecraft's data component patch (class_9326): per type, a set value or a removal (empty Optional).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class class_9326 {
	final Map<class_9331<?>, Optional<?>> changes;

	public class_9326(Map<class_9331<?>, Optional<?>> changes) {
		this.changes = new LinkedHashMap<>(changes);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_9326 p && p.changes.equals(changes);
	}

	@Override
	public int hashCode() {
		return changes.hashCode();
	}

	@Override
	public String toString() {
		return changes.toString();
	}
}
