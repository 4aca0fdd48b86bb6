// Stand-in for Minecraft's item (class_1792): default components from its properties plus the overridable hooks the mod uses.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1792 {
	private final class_9323 components;
	private final class_1792 craftingRemainder;

	public class_1792(class_1793 properties) {
		this.components = new class_9323(properties.components);
		this.craftingRemainder = properties.craftingRemainder;
	}

	/** Default components of stacks of this item. */
	public class_9323 method_57347() {
		return components;
	}

	/** Enchantability; 0 means not enchantable. */
	public int method_7837() {
		return 0;
	}

	public int method_7881(class_1799 stack, class_1309 entity) {
		// Always 0 in this stub, unlike the game's item, which gives a food component's eating
		// time.
		return 0;
	}

	public class_1839 method_7853(class_1799 stack) {
		return class_1839.field_8952;
	}

	/** Extra attack damage this item adds against a target; none by default. */
	public float method_58403(class_1297 target, float baseDamage, class_1282 source) {
		return 0.0F;
	}

	/** Use of the item in hand; passes by default. */
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		// Passes even for food here, while the game's item starts eating when the player can eat.
		return class_1271.method_22430(player.method_5998(hand));
	}

	/** Release of the item after use, with the use ticks left; nothing by default. */
	public void method_7840(class_1799 stack, class_1937 level, class_1309 user, int timeLeft) {
	}

	/** Item left behind after crafting, or null. */
	public class_1792 method_7858() {
		return craftingRemainder;
	}

	@Override
	public String toString() {
		return String.valueOf(class_7923.field_41178.method_10221(this));
	}

	/** Item properties: default components and crafting remainder. */
	public static class class_1793 {
		final Map<class_9331<?>, Object> components = new LinkedHashMap<>();
		class_1792 craftingRemainder;

		public class_1793() {
			components.put(class_9334.MAX_STACK_SIZE, 64);
			components.put(class_9334.RARITY, class_1814.field_8906);
		}

		public <T> class_1793 method_57349(class_9331<T> type, T value) {
			components.put(type, value);
			return this;
		}

		public class_1793 method_7889(int maxStackSize) {
			return method_57349(class_9334.MAX_STACK_SIZE, maxStackSize);
		}

		/** Damageable with this durability; such items stack to 1. */
		public class_1793 method_7895(int maxDamage) {
			method_57349(class_9334.field_50072, maxDamage);
			method_57349(class_9334.DAMAGE, 0);
			return method_7889(1);
		}

		public class_1793 method_7896(class_1792 remainder) {
			craftingRemainder = remainder;
			return this;
		}
	}
}
