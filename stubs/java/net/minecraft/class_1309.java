// Stand-in for Minecraft's living entity (class_1309): health, hand items, item use, effects, attributes and the loot a player's kill drops.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_1309 extends class_1297 {
	public float health = 20.0F;
	public float field_6283, field_6220;
	public float scale = 1.0F;
	public boolean climbing, autoSpinAttack, sleeping;
	public class_1306 mainArm = class_1306.field_6183;
	public class_1297 lastHurtMob;
	/** Item dropped when a player kills the entity, one plus one a looting level of the killer; none when null. */
	public class_1792 loot;
	public final List<class_1799> drops = new ArrayList<>();
	public final Set<class_1291> effects = new HashSet<>();
	/** Base attribute values set by tests or the mod; unset ones read the attribute's default. */
	public final Map<class_6880<class_1320>, Double> attributes = new HashMap<>();
	private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
	private class_1799 useItem = class_1799.field_8037;
	private class_1268 useHand;
	private int useTicks;

	public class_1309(class_1937 level) {
		super(level);
	}

	public class_1799 method_6047() { return equipment.getOrDefault(class_1304.field_6173, class_1799.field_8037); }
	public class_1799 method_6079() { return equipment.getOrDefault(class_1304.field_6171, class_1799.field_8037); }
	public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }
	public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }

	public class_1306 method_6068() { return mainArm; }
	public float method_55693() { return scale; }
	public boolean method_6101() { return climbing; }
	public boolean method_6123() { return autoSpinAttack; }
	public boolean method_6113() { return sleeping; }
	public boolean method_6059(class_1291 effect) { return effects.contains(effect); }

	public double method_45325(class_6880<class_1320> attribute) {
		return method_5996(attribute).method_6194();
	}

	private final Map<class_6880<class_1320>, class_1324> attributeInstances = new HashMap<>();

	/** The entity's instance of an attribute: its base from attributes, plus modifiers. */
	public class_1324 method_5996(class_6880<class_1320> attribute) {
		// Every attribute gets an instance the first time it is asked for; Minecraft's living
		// entity gives null for an attribute its entity type does not have.
		return attributeInstances.computeIfAbsent(attribute, a -> new class_1324(a, attributes));
	}

	public float method_6032() { return health; }

	@Override
	public boolean method_5805() { return super.method_5805() && health > 0; }

	/** Reduces health; refused (false) when the entity is already dead. A player's kill drops the loot. */
	@Override
	public boolean method_5643(class_1282 source, float amount) {
		// The full amount always comes off health here: no armor, resistance or
		// hurt-invulnerability ticks, all of which Minecraft's living entity applies.
		if (!method_5805()) return false;
		health = Math.max(0.0F, health - amount);
		if (health <= 0 && loot != null && source.method_5529() instanceof class_1657 killer) {
			int looting = method_56673().method_30530(class_7924.field_41265).method_40264(class_1893.field_9110)
					.map(enchantment -> class_1890.method_8203(enchantment, killer)).orElse(0);
			drops.add(new class_1799(loot, 1 + looting));
		}
		return true;
	}

	/** Pushes the entity along the opposite of (x, z) by strength. */
	public void method_6005(double strength, double x, double z) {
		// Only the push is subtracted; Minecraft scales strength by knockback resistance, halves
		// the old motion and lifts an entity on the ground.
		class_243 push = new class_243(x, 0, z).method_1029().method_1021(strength);
		deltaMovement = deltaMovement.method_1020(push);
	}

	public void method_6114(class_1297 target) { lastHurtMob = target; }

	/** Starts using the item in hand for as long as the item's use duration. */
	public void method_6019(class_1268 hand) {
		class_1799 stack = method_5998(hand);
		if (stack.method_7960() || method_6115()) return;
		useItem = stack;
		useHand = hand;
		useTicks = stack.method_7909().method_7881(stack, this);
	}

	public boolean method_6115() { return !useItem.method_7960(); }
	public class_1268 method_6058() { return useHand == null ? class_1268.field_5808 : useHand; }
	public class_1799 useItem() { return useItem; }
	public int useTicks() { return useTicks; }

	/** Lets go of the used item: the item's release with the use ticks left, then the use stops. */
	public void method_6075() {
		if (method_6115()) useItem.method_7909().method_7840(useItem, method_37908(), this, useTicks);
		method_6021();
	}

	public void method_6021() {
		useItem = class_1799.field_8037;
		useHand = null;
		useTicks = 0;
	}

	/**
	 * When the use countdown runs out, the use just stops and the item's finish-using step never
	 * runs; Minecraft finishes the used item when the countdown reaches zero.
	 */
	@Override
	public void method_5773() {
		field_6220 = field_6283;
		super.method_5773();
		// Use ends when the duration runs out or the used stack left the hand.
		if (method_6115() && (--useTicks <= 0 || method_5998(method_6058()) != useItem)) method_6021();
	}
}
