// Stand-in for Minecraft's trident item (class_1835): an item type the mod tells apart with instanceof.
package net.minecraft;

public class class_1835 extends class_1792 {
	public class_1835(class_1792.class_1793 properties) {
		super(properties);
	}
}
