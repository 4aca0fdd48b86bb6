// Stand-in for Minecraft's enchantment helper (class_1890): enchantments here carry no effects, so values pass through unchanged.
package net.minecraft;

public final class class_1890 {
	private class_1890() {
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
