// Stand-in for Minecraft's digging tool item (class_1766): an item type the mod tells apart with instanceof.
package net.minecraft;

public class class_1766 extends class_1792 {
	public class_1766(class_1792.class_1793 properties) {
		super(properties);
	}
}
