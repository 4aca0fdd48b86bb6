// Stand-in for Minecraft's use animation (class_1839): none, or the bow's draw.
package net.minecraft;

public enum class_1839 {
	field_8952, BOW
}
