// Stand-in for Minecraft's item stack (class_1799): an item, a count and a component patch over the item's defaults.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);
	private final class_1792 item;
	private int count;
	/** Per type: a value set on this stack, or an empty Optional for a default removed. */
	private final Map<class_9331<?>, Optional<?>> patch = new LinkedHashMap<>();

	public class_1799(class_1792 item) {
		this(item, 1);
	}

	public class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean method_7960() {
		return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
	}

	public class_1792 method_7909() {
		return method_7960() ? class_1802.field_8162 : item;
	}

	public void method_7939(int count) {
		this.count = count;
	}

	public int method_7947() {
		return method_7960() ? 0 : count;
	}

	public void method_7934(int amount) {
		method_7939(count - amount);
	}

	public class_1799 method_7972() {
		if (method_7960()) return field_8037;
		class_1799 copy = new class_1799(item, count);
		copy.patch.putAll(patch);
		return copy;
	}

	// ---- components

	@SuppressWarnings("unchecked")
	public <T> T method_57824(class_9331<? extends T> type) {
		Optional<?> own = patch.get(type);
		if (own != null) return (T) own.orElse(null);
		return item == null ? null : item.method_57347().method_57829(type);
	}

	public <T> T method_57825(class_9331<? extends T> type, T fallback) {
		T value = method_57824(type);
		return value == null ? fallback : value;
	}

	public boolean method_57826(class_9331<?> type) {
		return method_57824(type) != null;
	}

	/** Sets a value (null removes); returns the previous one. */
	public <T> T method_57379(class_9331<? super T> type, T value) {
		@SuppressWarnings("unchecked") T previous = (T) method_57824(type);
		put(type, value);
		return previous;
	}

	/** Removes a component; returns the previous value. */
	public <T> T method_57381(class_9331<? extends T> type) {
		T previous = method_57824(type);
		put(type, null);
		return previous;
	}

	private void put(class_9331<?> type, Object value) {
		if (value != null) patch.put(type, Optional.of(value));
		else if (item != null && item.method_57347().method_57832(type)) patch.put(type, Optional.empty());
		else patch.remove(type);
	}

	/** Applies a patch: each entry sets or removes its component. */
	public void method_57366(class_9326 changes) {
		changes.changes.forEach((type, value) -> put(type, value.orElse(null)));
	}

	/** Applies a patch, then rejects a stack whose count or damage the result no longer allows. */
	public void method_59692(class_9326 changes) {
		method_57366(changes);
		// Here only a count above the maximum or a negative damage throws, while the game also
		// rejects a stack that is both damageable and stackable.
		if (count > method_57825(class_9334.MAX_STACK_SIZE, 64) || method_57825(class_9334.DAMAGE, 0) < 0)
			throw new IllegalStateException("Invalid components for " + this);
	}

	/** Sets every component of the map. */
	public void method_57365(class_9323 components) {
		for (class_9331<?> type : components.method_57831())
			put(type, components.method_57829(type));
	}

	public boolean method_31573(class_6862<class_1792> tag) {
		return tag.contains(method_7909());
	}

	// ---- item-derived properties

	public class_1839 method_7976() {
		return method_7909().method_7853(this);
	}

	public int method_7935(class_1309 entity) {
		return method_7909().method_7881(this, entity);
	}

	public class_1814 method_7932() {
		// Enchantments leave rarity unchanged here, while the game raises an enchanted common or
		// uncommon stack to rare and a rare one to epic.
		return method_57825(class_9334.RARITY, class_1814.field_8906);
	}

	public class_9304 method_58657() {
		return method_57825(class_9334.field_49633, class_9304.EMPTY);
	}

	/** Shown name: the item's translation key, item.<namespace>.<path> (no translations are loaded). */
	public class_2561 method_7964() {
		return class_2561.method_43471("item." + class_7923.field_41178.method_10221(method_7909()).toString().replace(':', '.'));
	}

	// ---- damage

	public int method_7936() {
		return method_57825(class_9334.field_50072, 0);
	}

	public boolean method_7963() {
		return method_7936() > 0 && method_57826(class_9334.DAMAGE);
	}

	public int method_7919() {
		return Math.clamp(method_57825(class_9334.DAMAGE, 0), 0, method_7936());
	}

	/** Adds damage; at the maximum the stack loses one item and the damage resets. */
	public void method_7970(int amount, class_1309 entity, class_1304 slot) {
		// Entity and slot are ignored in this stub, while the game skips players with infinite
		// materials, lets enchantments cut the amount and never damages an unbreakable stack.
		if (!method_7963() || amount <= 0) return;
		int damage = method_7919() + amount;
		if (damage >= method_7936()) {
			method_7934(1);
			// Damage resets here, while the game keeps the full damage on the stack it shrinks.
			damage = 0;
		}
		method_57379(class_9334.DAMAGE, damage);
	}

	@Override
	public String toString() {
		return (method_7960() ? 0 : count) + " " + method_7909();
	}
}
