// Stand-in for Minecraft's built-in registries (class_7923): the static registries the mod reads.
package net.minecraft;

import java.util.Map;

public final class class_7923 {
	/** Items; unknown ids give air. */
	public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197, () -> class_1802.field_8162);
	public static final class_2378<class_3956<?>> field_41188 = new class_2378<>(class_7924.RECIPE_TYPE, () -> null);
	public static final class_2378<class_9331<?>> field_49658 = new class_2378<>(class_7924.DATA_COMPONENT_TYPE, () -> null);
	/** Creative tabs. */
	public static final class_2378<class_1761> field_44687 = new class_2378<>(class_7924.field_44688, () -> null);
	/** Enchantments (a data registry in the game; one static registry here). */
	public static final class_2378<class_1887> ENCHANTMENT = new class_2378<>(class_7924.field_41265, () -> null);
	/**
	 * Creative tabs are not listed, so class_5455 throws for their key, while the game's registry
	 * access reaches them.
	 */
	static final Map<class_5321<?>, class_2378<?>> BY_KEY = Map.of(
			class_7924.DATA_COMPONENT_TYPE, field_49658,
			class_7924.field_41197, field_41178, class_7924.RECIPE_TYPE, field_41188, class_7924.field_41265, ENCHANTMENT);

	static {
		// The game loads enchantments from data; looting, the one the mod reads, is registered here.
		class_2378.method_10230(ENCHANTMENT, class_1893.field_9110.method_29177(), new class_1887());
	}

	private class_7923() {
	}
}
