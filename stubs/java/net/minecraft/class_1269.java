// Stand-in for Minecraft's interaction result (class_1269).
package net.minecraft;

public enum class_1269 {
	field_21466,
	CONSUME,
	PASS,
	FAIL
}
