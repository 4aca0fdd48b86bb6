// Stand-in for Minecraft's transport item (class_1770): an item type the mod tells apart with instanceof.
package net.minecraft;

public class class_1770 extends class_1792 {
	public class_1770(class_1792.class_1793 properties) {
		super(properties);
	}
}
