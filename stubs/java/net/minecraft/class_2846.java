// Stand-in for Minecraft's player action packet (class_2846): action, block position and block-change sequence.
package net.minecraft;

public record class_2846(class_2847 method_12363, class_2338 method_12362, int method_42079) {
	/** Action kinds; the first three are the block-breaking steps. */
	public enum class_2847 {
		field_12968,
		field_12973,
		field_12971,
		RELEASE_USE_ITEM,
		SWAP_HANDS
	}
}
