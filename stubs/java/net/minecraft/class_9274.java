// Stand-in for Minecraft's equipment slot group (class_9274): the set of slots a modifier applies in.
package net.minecraft;

import java.util.Set;

public record class_9274(Set<class_1304> slots) {
	public boolean method_55640(class_1304 slot) {
		return slots.contains(slot);
	}
}
