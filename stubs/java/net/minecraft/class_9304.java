// Stand-in for Minecraft's item enchantments (class_9304): enchantment holders with their levels.
package net.minecraft;

import java.util.Map;

public record class_9304(Map<class_6880<class_1887>, Integer> levels) {
	public static final class_9304 EMPTY = new class_9304(Map.of());

	public int method_57536(class_6880<class_1887> enchantment) {
		return levels.getOrDefault(enchantment, 0);
	}
}
