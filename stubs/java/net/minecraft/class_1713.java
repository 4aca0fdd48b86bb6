// Stand-in for Minecraft's menu click type (class_1713).
package net.minecraft;

public enum class_1713 {
	/** Swaps the carried stack with the clicked slot. */
	PICKUP,
	/** Any other click; the stand-in menu does nothing for it. */
	OTHER
}
