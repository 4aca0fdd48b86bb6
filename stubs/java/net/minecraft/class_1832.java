// Stand-in for Minecraft's tool tier (class_1832).
package net.minecraft;

public interface class_1832 {
	/** Enchantability of items of this tier. */
	int method_8026();
}
