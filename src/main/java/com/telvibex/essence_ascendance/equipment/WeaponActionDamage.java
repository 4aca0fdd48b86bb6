/*
 * Captures a player's melee offense as a snapshot and later applies it as a hit on a contacted
 * target. snapshot syncs equipment services, then records the held stack, attack attributes,
 * critical eligibility, readiness, looting and skill state. hit wraps nativeHit in
 * TwoHandedEquipmentService combat enter and exit calls. While nativeHit's damage call runs, a
 * thread-local Contact lets weapon and looting return the snapshot's values to code reached inside
 * that call. The previous value is then restored, so nested hits unwind correctly.
 */
package com.telvibex.essence_ascendance.equipment;

import com.telvibex.essence_ascendance.skill.effect.MeleeOffenseSnapshot;
import com.telvibex.essence_ascendance.skill.effect.SkillEffectRuntime;

import java.util.Optional;

import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

/** Applies melee damage from a snapshotted offense to weapon-action contacts. */
public final class WeaponActionDamage {
	private WeaponActionDamage() {
	}

	public record Offense(class_1799 weapon, double damage, double knockback, double speed,
			float readiness, boolean critical, boolean sprinting, int looting, MeleeOffenseSnapshot skills) {
	}

	private record Contact(class_3222 owner, Offense offense) {
	}

	/**
	 * Holds the owner and offense only for the duration of nativeHit's damage and after-hit steps.
	 */
	private static final ThreadLocal<Contact> CONTACT = new ThreadLocal<>();

	public static Offense snapshot(class_3222 player) {
		// Both services are synced first so the attribute reads below see the current equipment.
		EquipmentAttributeService.sync(player);
		EquipmentGatheringService.sync(player);
		boolean sprint = player.method_5624();
		// Needs a positive field_6017 and several negated state checks, and sprinting always rules
		// out a critical.
		boolean critical = player.field_6017 > 0.0F && !player.method_24828() && !player.method_6101()
				&& !player.method_5799() && !player.method_6059(class_1294.field_5919)
				&& !player.method_5765() && !sprint;
		class_1799 weapon = player.method_6047().method_7972();
		Optional<class_6880.class_6883<class_1887>> looting = player.method_56673()
				.method_30530(class_7924.field_41265).method_40264(class_1893.field_9110);
		// The stack's own enchantment level goes through EquipmentGatheringService, and the
		// looting level is 0 when the registry lookup finds nothing.
		int lootingLevel = looting
				.map(enchantment -> EquipmentGatheringService.resolveVirtualEnchantmentLevel(weapon, enchantment,
						weapon.method_58657().method_57536(enchantment)))
				.orElse(0);
		return new Offense(weapon, player.method_45325(class_5134.field_23721),
				player.method_45325(class_5134.field_23722), player.method_45325(class_5134.field_23723),
				player.method_7261(0.5F), critical, sprint, lootingLevel,
				SkillEffectRuntime.snapshotMeleeOffense(player));
	}

	public static class_1799 weapon(class_1282 source) {
		Contact contact = CONTACT.get();
		// Both source accessors must return exactly the owner; any other source, or no active
		// contact, gives null.
		return contact != null && source.method_5529() == contact.owner && source.method_5526() == contact.owner
				? contact.offense.weapon : null;
	}

	public static Integer looting(class_3222 player) {
		Contact contact = CONTACT.get();
		return contact != null && contact.owner == player ? Integer.valueOf(contact.offense.looting) : null;
	}

	public static Integer looting(class_1799 stack) {
		Contact contact = CONTACT.get();
		// Matches either the snapshot stack or the owner's current method_6047 stack, both by
		// identity.
		return contact != null && (stack == contact.offense.weapon || stack == contact.owner.method_6047())
				? Integer.valueOf(contact.offense.looting) : null;
	}

	public static EquipmentDamageService.DamageResult hit(class_3222 player, class_1297 target,
			Offense offense, double scalar, boolean primaryEligible, class_243 knockbackDirection) {
		TwoHandedEquipmentService.enterCombat();
		// finally keeps exitCombat paired with enterCombat even when the hit throws.
		try {
			return nativeHit(player, target, offense, scalar, primaryEligible, knockbackDirection);
		} finally {
			TwoHandedEquipmentService.exitCombat();
		}
	}

	private static EquipmentDamageService.DamageResult nativeHit(class_3222 player, class_1297 target,
			Offense offense, double scalar, boolean primaryEligible, class_243 knockbackDirection) {
		// Living targets the skill system refuses are rejected before any damage is computed.
		if (target instanceof class_1309 living && !EquipmentDamageService.canSkillHarm(player, living)) {
			return new EquipmentDamageService.DamageResult(false, 0.0);
		}
		if (target.method_5732() && !target.method_5698(player)) {
			class_1282 source = player.method_48923().method_48802(player);
			float base = (float) offense.damage;
			// Keeps only the enchantment bonus by subtracting the base from the adjusted value.
			float enchanted = class_1890.method_60120(player.method_51469(), offense.weapon, target, source, base) - base;
			float strength = offense.readiness;
			// Readiness scales the base quadratically: 1.0 keeps it, 0.5 gives 0.4 of it, and 0
			// gives 0.2 of it.
			base *= 0.2F + strength * strength * 0.8F;
			base += offense.weapon.method_7909().method_58403(target, base, source);
			// A critical needs the snapshot flag, readiness above 0.9 and a living target; for
			// example, a base of 10 becomes 15.
			boolean critical = offense.critical && strength > 0.9F && target instanceof class_1309;
			if (critical) {
				base *= 1.5F;
			}

			float amount = base + enchanted * strength;
			// The earlier contact is saved so a nested hit restores it instead of clearing it.
			Contact previous = CONTACT.get();
			CONTACT.set(new Contact(player, offense));
			try {
				// Living targets go through runActionMeleeContact with the scalar and an unscaled
				// deferred damage call, while other targets take amount times scalar directly and
				// report 0.0.
				EquipmentDamageService.DamageResult result = target instanceof class_1309 living
						? EquipmentDamageService.runActionMeleeContact(player, living, source,
								offense.skills, primaryEligible, scalar, () -> living.method_5643(source, amount))
						: new EquipmentDamageService.DamageResult(
								target.method_5643(source, (float) (amount * scalar)), 0.0);
				if (result.accepted()) {
					// Enchantment-adjusted knockback plus 1 when sprinting, applied at half
					// strength to living targets along the negated components of the direction.
					float knockback = class_1890.method_60175(player.method_51469(), offense.weapon, target, source,
							(float) offense.knockback) + (offense.sprinting ? 1 : 0);
					if (knockback > 0.0F && target instanceof class_1309 living) {
						living.method_6005(knockback * 0.5, -knockbackDirection.field_1352,
								-knockbackDirection.field_1350);
					}

					class_1890.method_60619(player.method_51469(), target, source, offense.weapon);
					if (critical) {
						player.method_7277(target);
					}
					if (enchanted > 0.0F) {
						player.method_7304(target);
					}

					player.method_6114(target);
					player.method_7322(0.1F);
				}

				return result;
			} finally {
				if (previous == null) {
					CONTACT.remove();
				} else {
					CONTACT.set(previous);
				}
			}
		}

		return new EquipmentDamageService.DamageResult(false, 0.0);
	}

	public static void wear(class_3222 owner, class_1799 original, int slot) {
		TwoHandedEquipmentService.enterCombat();
		try {
			if (owner.method_6047() == original && owner.method_31548().field_7545 == slot) {
				// One point of wear applies only if the same stack object is still held in the
				// same selected slot, so a swapped item is not damaged.
				original.method_7970(1, owner, class_1304.field_6173);
			}
		} finally {
			TwoHandedEquipmentService.exitCombat();
		}
	}
}
