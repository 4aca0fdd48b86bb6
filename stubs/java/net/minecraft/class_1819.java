// Stand-in for Minecraft's shield item (class_1819): an item type the mod tells apart with instanceof.
package net.minecraft;

public class class_1819 extends class_1792 {
	public class_1819(class_1792.class_1793 properties) {
		super(properties);
	}
}
