package com.telvibex.essence_ascendance.equipment.personalized;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.authlib.GameProfile;
import com.telvibex.essence_ascendance.client.PersonalizedEquipmentClient;
import com.telvibex.essence_ascendance.equipment.EquipmentTier;
import com.telvibex.essence_ascendance.equipment.EquipmentTierData;
import com.telvibex.essence_ascendance.equipment.EquipmentTierVisuals;
import com.telvibex.essence_ascendance.equipment.GlaiveTuning;

import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.standin.FabricLoaderStandIn;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The test resources list one RESONANT glaive for player ...a1, with its own colours, name and range. */
class PersonalizedEquipmentTest {
	private static final UUID LISTED = UUID.fromString("00000000-0000-0000-0000-0000000000a1");

	private static class_1799 glaive(EquipmentTier tier) {
		class_1799 stack = new class_1799(class_7923.field_41178.method_10223(
				class_2960.method_60655("essence_ascendance", "ascendance_glaive")));
		stack.method_57379(EquipmentTierData.TIER, tier);
		return stack;
	}

	@Test
	void tintNameAndRangeApplyOnlyToTheListedPlayersItemAndTier() {
		FabricLoaderStandIn.start();
		class_310 client = new class_310();
		class_638 level = new class_638(class_1937.OVERWORLD);
		client.field_1687 = level;
		class_746 owner = new class_746(level, new GameProfile(LISTED, "owner"));
		class_742 other = new class_742(level, new GameProfile(UUID.randomUUID(), "other"));
		level.add(owner);
		level.add(other);
		client.field_1724 = owner;
		class_1799 mine = glaive(EquipmentTier.RESONANT);
		class_1799 lower = glaive(EquipmentTier.AWAKENED);
		class_1799 theirs = glaive(EquipmentTier.RESONANT);
		owner.method_5673(class_1304.field_6173, mine);
		owner.method_5673(class_1304.field_6171, lower);
		other.method_5673(class_1304.field_6173, theirs);

		assertEquals(0xFF123456, PersonalizedEquipmentClient.itemTint(mine, 0));
		assertEquals(0xFF654321, PersonalizedEquipmentClient.itemTint(mine, 1));
		assertEquals("Test Glaive", PersonalizedEquipmentClient.name(mine).getString());
		assertEquals(12.0, GlaiveTuning.maximumRange(owner, mine));

		// The same item at another tier, and the listed tier in another player's hands, stay plain.
		for (class_1799 plain : List.of(lower, theirs)) {
			EquipmentTier tier = EquipmentTierData.tier(plain);
			assertEquals(0xFF000000 | EquipmentTierVisuals.primaryRgb(tier),
					PersonalizedEquipmentClient.itemTint(plain, 0));
			assertNull(PersonalizedEquipmentClient.name(plain));
		}
		assertEquals(GlaiveTuning.maximumRange(EquipmentTier.AWAKENED), GlaiveTuning.maximumRange(owner, lower));
		assertEquals(GlaiveTuning.maximumRange(EquipmentTier.RESONANT), GlaiveTuning.maximumRange(other, theirs));
	}
}
