// Stand-in for Minecraft's shears item (class_1820): an item type the mod tells apart with instanceof.
package net.minecraft;

public class class_1820 extends class_1792 {
	public class_1820(class_1792.class_1793 properties) {
		super(properties);
	}
}
