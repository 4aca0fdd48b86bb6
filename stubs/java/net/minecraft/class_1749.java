// Stand-in for Minecraft's transport item (class_1749): an item type the mod tells apart with instanceof.
package net.minecraft;

public class class_1749 extends class_1792 {
	public class_1749(class_1792.class_1793 properties) {
		super(properties);
	}
}
