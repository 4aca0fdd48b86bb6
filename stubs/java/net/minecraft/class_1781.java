// Stand-in for Minecraft's transport item (class_1781): an item type the mod tells apart with instanceof.
package net.minecraft;

public class class_1781 extends class_1792 {
	public class_1781(class_1792.class_1793 properties) {
		super(properties);
	}
}
