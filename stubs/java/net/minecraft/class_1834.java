// Stand-in for Minecraft's built-in tool tiers (class_1834): the two tiers the mod reads, each with its tag of blocks it cannot harvest.
package net.minecraft;

public enum class_1834 implements class_1832 {
	field_8922(15, "incorrect_for_wooden_tool"),
	field_22033(15, "incorrect_for_netherite_tool");

	private final int enchantability;
	private final class_6862<class_2248> incorrectBlocks;

	class_1834(int enchantability, String tag) {
		this.enchantability = enchantability;
		this.incorrectBlocks = class_6862.method_40092(class_7924.BLOCK, class_2960.method_60655("minecraft", tag));
	}

	@Override
	public int method_8026() {
		return enchantability;
	}

	public class_6862<class_2248> method_58419() {
		return incorrectBlocks;
	}
}
