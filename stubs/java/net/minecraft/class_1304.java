// Stand-in for Minecraft's equipment slot (class_1304): the two hand slots the mod names.
package net.minecraft;

public enum class_1304 {
	field_6173,
	field_6171
}
