/*
 * Overrides two looting queries on class_1890, one keyed by stack and one by entity. Each hook
 * asks WeaponActionDamage for a snapshotted level. A non-null level cancels the lookup and becomes
 * its result; a null level lets the normal computation run.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.equipment.WeaponActionDamage;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While a weapon-action hit runs, the looting level of its owner and of its weapon is the one
 * snapshotted at the swing. A null answer from WeaponActionDamage falls through to the lookup.
 */
@Mixin(class_1890.class)
abstract class WeaponActionLootingMixin {
	@Inject(method = "method_8225", at = @At("HEAD"), cancellable = true)
	private static void essenceAscendance$stackLooting(class_6880<class_1887> enchantment, class_1799 stack,
			CallbackInfoReturnable<Integer> cir) {
		// Only queries for class_1893.field_9110 are intercepted; for any other enchantment the
		// level is null and nothing changes.
		Integer level = enchantment.method_40225(class_1893.field_9110) ? WeaponActionDamage.looting(stack) : null;
		// A non-null level cancels method_8225 and becomes its result.
		if (level != null) cir.setReturnValue(level);
	}

	@Inject(method = "method_8203", at = @At("HEAD"), cancellable = true)
	private static void essenceAscendance$entityLooting(class_6880<class_1887> enchantment, class_1309 entity,
			CallbackInfoReturnable<Integer> cir) {
		// Only class_3222 entities are asked; any other living entity, or any other enchantment,
		// falls through to the normal lookup.
		Integer level = entity instanceof class_3222 player && enchantment.method_40225(class_1893.field_9110)
				? WeaponActionDamage.looting(player) : null;
		// Same cancel-or-continue rule as the stack version.
		if (level != null) cir.setReturnValue(level);
	}
}
