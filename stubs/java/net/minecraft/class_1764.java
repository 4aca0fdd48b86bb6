// Stand-in for Minecraft's crossbow item (class_1764): an item type the mod tells apart with instanceof.
package net.minecraft;

public class class_1764 extends class_1792 {
	public class_1764(class_1792.class_1793 properties) {
		super(properties);
	}
}
