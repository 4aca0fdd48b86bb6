// Stand-in for Minecraft's player inventory (class_1661): 36 main slots (0-8 the hotbar), 4 armor slots and the off hand (slot 40).
package net.minecraft;

import java.util.Arrays;
import java.util.function.Predicate;

public class class_1661 implements class_1263 {
	public static final int OFFHAND = 40;
	public final class_1657 field_7546;
	public int field_7545;
	private final class_1799[] slots = new class_1799[41];

	public class_1661(class_1657 player) {
		field_7546 = player;
		Arrays.fill(slots, class_1799.field_8037);
	}

	public int method_5439() { return slots.length; }
	public class_1799 method_5438(int slot) { return slots[slot]; }
	public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }

	/** Splits up to amount off the slot's stack; an emptied slot is cleared. */
	public class_1799 method_5434(int slot, int amount) {
		class_1799 stack = slots[slot];
		if (stack.method_7960() || amount <= 0) return class_1799.field_8037;
		class_1799 taken = stack.method_7972();
		taken.method_7939(Math.min(amount, stack.method_7947()));
		stack.method_7934(taken.method_7947());
		if (stack.method_7960()) slots[slot] = class_1799.field_8037;
		return taken;
	}

	public class_1799 method_5441(int slot) {
		class_1799 stack = slots[slot];
		slots[slot] = class_1799.field_8037;
		return stack;
	}

	/** Puts the stack into the slot (-1: the first empty main slot) if it is empty; false when nothing was placed. */
	public boolean method_7367(int slot, class_1799 stack) {
		if (stack.method_7960()) return false;
		// Only an empty slot takes the stack; Minecraft's insert first merges the stack into
		// matching partial stacks.
		if (slot < 0) for (int i = 0; i < 36 && slot < 0; i++) if (slots[i].method_7960()) slot = i;
		if (slot < 0 || !slots[slot].method_7960()) return false;
		slots[slot] = stack;
		return true;
	}

	/** Returns a stack to the inventory; without room it is lost. */
	public void method_7378(class_1799 stack) { method_7367(-1, stack); }

	/** Puts the stack into the selected hotbar slot. */
	public void method_7374(class_1799 stack) { slots[field_7545] = stack; }

	/** Selects a hotbar slot, or swaps a main slot into the selected hotbar slot. */
	public void method_7365(int slot) {
		if (slot < 9) {
			field_7545 = slot;
			return;
		}
		class_1799 held = slots[field_7545];
		slots[field_7545] = slots[slot];
		slots[slot] = held;
	}

	/** Scrolls the selected hotbar slot by one against the sign of direction. */
	public void method_7373(double direction) {
		int step = (int) Math.signum(direction);
		field_7545 = Math.floorMod(field_7545 - step, 9);
	}

	/** Counts matching items and removes up to amount of them (0 only counts); the extra container is not searched. */
	public int method_29280(Predicate<class_1799> predicate, int amount, class_1263 external) {
		// Minecraft also counts and takes matching items from the extra container and from the
		// cursor stack of the open menu.
		int found = 0;
		for (int i = 0; i < slots.length; i++) {
			class_1799 stack = slots[i];
			if (stack.method_7960() || !predicate.test(stack)) continue;
			int take = amount == 0 ? stack.method_7947() : Math.min(amount - found, stack.method_7947());
			found += take;
			if (amount != 0) {
				stack.method_7934(take);
				if (stack.method_7960()) slots[i] = class_1799.field_8037;
				if (found >= amount) break;
			}
		}
		return found;
	}

	/** Loads the slots from a saved list whose index i holds slot i's stack. */
	public void method_7397(class_2499 tag) {
		Arrays.fill(slots, class_1799.field_8037);
		// Slots follow list position; Minecraft reads each entry's own saved slot number instead.
		for (int i = 0; i < tag.size() && i < slots.length; i++)
			if (tag.get(i) instanceof class_1799 stack) slots[i] = stack;
	}

	/** Copies every slot and the selection from another inventory. */
	public void method_7377(class_1661 other) {
		for (int i = 0; i < slots.length; i++) slots[i] = other.slots[i];
		field_7545 = other.field_7545;
	}

	public void method_5448() { Arrays.fill(slots, class_1799.field_8037); }

	/** Drops everything; the stand-in has no item entities, so the stacks are discarded. */
	public void method_7388() { Arrays.fill(slots, class_1799.field_8037); }
}
