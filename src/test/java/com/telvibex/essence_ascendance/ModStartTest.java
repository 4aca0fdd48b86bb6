/*
 * Starts the mod, takes a glaive stack and checks which changes bump its equipment revision. Each
 * assertion compares against the revision read before any change, so the expected offsets add up:
 * 0 after wear and a count of 2, 1 after attribute modifiers are set, and 2 after the count drops
 * to 0.
 */
package com.telvibex.essence_ascendance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.telvibex.essence_ascendance.equipment.EquipmentPolicyStack;
import com.telvibex.essence_ascendance.item.AscendanceGlaiveItem;

import net.fabricmc.loader.standin.FabricLoaderStandIn;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

/** The mod started through the loader stand-in: its items are registered and its mixins woven. */
class ModStartTest {
	@Test
	void stackIsWovenAndCountsOnlyRelevantChanges() {
		FabricLoaderStandIn.start();
		var glaive = class_7923.field_41178.method_10223(class_2960.method_60655(EssenceAscendance.MOD_ID, "ascendance_glaive"));
		var stack = new class_1799(assertInstanceOf(AscendanceGlaiveItem.class, glaive));
		// Asserting that the stack itself is an EquipmentPolicyStack checks that the weaving took
		// place.
		var policy = assertInstanceOf(EquipmentPolicyStack.class, stack);
		long start = policy.essenceAscendance$equipmentRevision();

		stack.method_57379(class_9334.DAMAGE, 3);
		stack.method_7939(2);
		assertEquals(start, policy.essenceAscendance$equipmentRevision(), "wear and a count that stays non-empty are not relevant");

		stack.method_57379(class_9334.field_49636, class_9285.field_49326);
		assertEquals(start + 1, policy.essenceAscendance$equipmentRevision(), "attribute modifiers are relevant");

		stack.method_7939(0);
		assertEquals(start + 2, policy.essenceAscendance$equipmentRevision(), "becoming empty is relevant");
	}
}
