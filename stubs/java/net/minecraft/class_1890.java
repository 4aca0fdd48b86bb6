// Stand-in for Minecraft's enchantment helper (class_1890): enchantment levels of a stack or an entity; enchantments here carry no effects, so values pass through unchanged.
package net.minecraft;

public final class class_1890 {
	private class_1890() {
	}

	/** The stack's level of the enchantment. */
	public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) {
		return stack.method_58657().method_57536(enchantment);
	}

	/** The entity's level of the enchantment: the highest among its hand items. */
	public static int method_8203(class_6880<class_1887> enchantment, class_1309 entity) {
		// Only the two hand items count here, while the game reads every equipment slot the
		// enchantment lists.
		return Math.max(method_8225(enchantment, entity.method_6047()), method_8225(enchantment, entity.method_6079()));
	}

	/** Attack damage after the weapon's enchantment effects. */
	public static float method_60120(class_3218 level, class_1799 weapon, class_1297 target, class_1282 source, float damage) {
		return damage;
	}

	/** Knockback after the weapon's enchantment effects. */
	public static float method_60175(class_3218 level, class_1799 weapon, class_1297 target, class_1282 source, float knockback) {
		return knockback;
	}

	/** Post-attack enchantment effects; none. */
	public static void method_60619(class_3218 level, class_1297 target, class_1282 source, class_1799 weapon) {
	}
}
