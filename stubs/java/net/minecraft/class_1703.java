// Stand-in for Minecraft's container menu (class_1703): its slots are a player inventory's slots, plus the carried stack.
package net.minecraft;

public class class_1703 {
	public final class_1661 inventory;
	private class_1799 carried = class_1799.field_8037;

	public class_1703(class_1661 inventory) {
		this.inventory = inventory;
	}

	public class_1799 method_34255() { return carried; }
	public void setCarried(class_1799 stack) { carried = stack; }

	/** A PICKUP click swaps the carried stack with the slot's stack; other clicks do nothing. */
	public void method_7593(int slot, int button, class_1713 type, class_1657 player) {
		// Whole stacks swap here for any button, while the game merges like stacks and a right
		// click halves.
		if (type != class_1713.PICKUP || slot < 0 || slot >= inventory.method_5439()) return;
		class_1799 held = inventory.method_5438(slot);
		inventory.method_5447(slot, carried);
		carried = held;
	}
}
