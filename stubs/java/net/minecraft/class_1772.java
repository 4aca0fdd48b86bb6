// Stand-in for Minecraft's enchanted book item (class_1772): an item type the mod tells apart with instanceof.
package net.minecraft;

public class class_1772 extends class_1792 {
	public class_1772(class_1792.class_1793 properties) {
		super(properties);
	}
}
