// Stand-in for Minecraft's item colour (class_326): the colour of a stack's quads of one tint index.
package net.minecraft;

public interface class_326 {
	/** ARGB colour for the stack's quads of tintIndex. */
	int method_1704(class_1799 stack, int tintIndex);
}
