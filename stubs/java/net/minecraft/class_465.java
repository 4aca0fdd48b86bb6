// Stand-in for Minecraft's container screen (class_465): a screen showing a menu.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
	protected final T menu;
	protected final class_1661 inventory;

	protected class_465(T menu, class_1661 inventory, class_2561 title) {
		super(title);
		this.menu = menu;
		this.inventory = inventory;
	}
}
