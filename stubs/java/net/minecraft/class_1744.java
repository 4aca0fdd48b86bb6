// Stand-in for Minecraft's weapon item (class_1744): an item type the mod tells apart with instanceof.
package net.minecraft;

public class class_1744 extends class_1792 {
	public class_1744(class_1792.class_1793 properties) {
		super(properties);
	}
}
