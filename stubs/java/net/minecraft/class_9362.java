// Stand-in for Minecraft's mace item (class_9362): an item type the mod tells apart with instanceof.
package net.minecraft;

public class class_9362 extends class_1792 {
	public class_9362(class_1792.class_1793 properties) {
		super(properties);
	}
}
