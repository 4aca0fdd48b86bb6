// Stand-in for Minecraft's armor item (class_1738): an item type the mod tells apart with instanceof.
package net.minecraft;

public class class_1738 extends class_1792 {
	public class_1738(class_1792.class_1793 properties) {
		super(properties);
	}
}
