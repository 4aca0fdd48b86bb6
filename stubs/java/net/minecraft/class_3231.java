// Stand-in for Minecraft's server entity tracker entry (class_3231): which players currently see the entity.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_3231 {
	private final class_1297 field_14049;
	public final Set<class_3222> seenBy = new LinkedHashSet<>();

	public class_3231(class_1297 entity) {
		field_14049 = entity;
	}

	public class_1297 entity() { return field_14049; }

	/**
	 * Only records; Minecraft also sends spawn packets.
	 */
	public void method_18760(class_3222 player) { seenBy.add(player); }

	public void method_14302(class_3222 player) { seenBy.remove(player); }
}
