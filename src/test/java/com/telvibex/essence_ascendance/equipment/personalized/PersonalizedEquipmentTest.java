/*
 * Builds a client world holding the listed player and one other player, then checks that the
 * personalized colours, name, tooltip line and reach from the test resources apply only to the
 * listed player's RESONANT glaive. Stacks at another tier, or at the listed tier in someone else's
 * hands, fall back to the tier's colours, the bare translation key, no tooltip lines and the
 * tier's range. A server-side cast through the use packet then checks the fishing hook texture for
 * the listed player and for an unlisted one. tints, tooltip and castHookTexture read results back
 * through the renderer and the event paths.
 */
package com.telvibex.essence_ascendance.equipment.personalized;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.telvibex.essence_ascendance.equipment.EquipmentTier;
import com.telvibex.essence_ascendance.equipment.EquipmentTierData;
import com.telvibex.essence_ascendance.equipment.EquipmentTierVisuals;
import com.telvibex.essence_ascendance.equipment.GlaiveTuning;

import dev.architectury.event.events.client.ClientTooltipEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import net.fabricmc.loader.standin.FabricLoaderStandIn;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2886;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_903;
import net.minecraft.class_918;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/**
 * The test resources list for player ...a1 one RESONANT glaive, with its own colours, name, flavor and range,
 * and one RESONANT fishing rod.
 */
class PersonalizedEquipmentTest {
	/**
	 * The player id that the test resources personalize.
	 */
	private static final UUID LISTED = UUID.fromString("00000000-0000-0000-0000-0000000000a1");

	/**
	 * Fetches the glaive by registry id and stamps the given tier on it.
	 */
	private static class_1799 glaive(EquipmentTier tier) {
		class_1799 stack = new class_1799(class_7923.field_41178.method_10223(
				class_2960.method_60655("essence_ascendance", "ascendance_glaive")));
		stack.method_57379(EquipmentTierData.TIER, tier);
		return stack;
	}

	@Test
	void tintNameFlavorRangeAndHookApplyOnlyToTheListedPlayersItemAndTier() {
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
		// The owner holds the RESONANT glaive in field_6173 and the AWAKENED one in field_6171;
		// the other player holds a RESONANT glaive in field_6173.
		owner.method_5673(class_1304.field_6173, mine);
		owner.method_5673(class_1304.field_6171, lower);
		other.method_5673(class_1304.field_6173, theirs);

		// The mod's glaive model: layer0 and layer1 in the two materials, layer2 untinted, layer3 in material 1.
		assertEquals(List.of(0xFF123456, 0xFF654321, -1, 0xFF654321), tints(client, mine));
		assertEquals("Test Glaive", mine.method_7964().getString());
		assertEquals(List.of("Made for one player."), tooltip(mine));
		// Reach depends on the owner and the stack together: 12 here, against the tier's own range
		// in the plain cases below.
		assertEquals(12.0, GlaiveTuning.maximumRange(owner, mine));

		// The same item at another tier, and the listed tier in another player's hands, stay plain.
		for (class_1799 plain : List.of(lower, theirs)) {
			EquipmentTier tier = EquipmentTierData.tier(plain);
			// The top byte is set with 0xFF000000 so the tier colours compare equal to the opaque
			// vertex colours.
			int accent = 0xFF000000 | EquipmentTierVisuals.armorAccentRgb(tier);
			assertEquals(List.of(0xFF000000 | EquipmentTierVisuals.primaryRgb(tier), accent, -1, accent), tints(client, plain));
			// Without a personal name, the stack shows its translation key unchanged.
			assertEquals("item.essence_ascendance.ascendance_glaive", plain.method_7964().getString());
			assertEquals(List.of(), tooltip(plain));
		}
		// Range falls back to maximumRange(tier) for the lower tier in the owner's hand and for
		// the listed tier in the other player's hand.
		assertEquals(GlaiveTuning.maximumRange(EquipmentTier.AWAKENED), GlaiveTuning.maximumRange(owner, lower));
		assertEquals(GlaiveTuning.maximumRange(EquipmentTier.RESONANT), GlaiveTuning.maximumRange(other, theirs));

		// Rods cast through the use packet: only the listed player's hook draws with the profile's texture.
		class_3218 world = new class_3218(new MinecraftServer());
		// Only the listed id maps to the profile's texture; a random id draws class_903.TEXTURE.
		assertEquals("essence_ascendance:textures/entity/ascendance_fishing_hook/personalized/test_rod.png",
				castHookTexture(world, LISTED));
		assertEquals(class_903.TEXTURE.toString(), castHookTexture(world, UUID.randomUUID()));
	}

	/** Colour of each of the stack's quads (four vertices each) as the client's item renderer draws them. */
	private static List<Integer> tints(class_310 client, class_1799 stack) {
		class_4597.class_4598 buffers = new class_4597.class_4598();
		client.method_1480().render(stack, class_811.field_4322, 0xF000F0, 0, new class_4587(), buffers);
		List<class_4588.Vertex> vertices = buffers.getBuffer(class_918.ITEMS).vertices;
		return IntStream.range(0, vertices.size() / 4).mapToObj(quad -> vertices.get(quad * 4).color()).toList();
	}

	private static List<String> tooltip(class_1799 stack) {
		// Fires the tooltip event with null for the last two arguments; a stack that appends
		// nothing yields an empty list.
		List<class_2561> lines = new ArrayList<>();
		ClientTooltipEvent.ITEM.invoker().append(stack, lines, null, null);
		return lines.stream().map(class_2561::getString).toList();
	}

	private static String castHookTexture(class_3218 world, UUID id) {
		// Adds a new server player with the given id, gives it a RESONANT rod and casts by sending
		// class_2886 with field_5808 through field_13987. It then renders the spawned fishHook and
		// returns the texture of the first pending render entry, so the check assumes the hook
		// draws with a single texture.
		class_3222 angler = new class_3222(world.server(), world, new GameProfile(id, "angler"));
		world.add(angler);
		class_1799 rod = new class_1799(class_7923.field_41178.method_10223(
				class_2960.method_60655("essence_ascendance", "ascendance_fishing_rod")));
		rod.method_57379(EquipmentTierData.TIER, EquipmentTier.RESONANT);
		angler.method_5673(class_1304.field_6173, rod);
		angler.field_13987.method_12065(new class_2886(class_1268.field_5808, 0));
		class_4597.class_4598 buffers = new class_4597.class_4598();
		new class_903().method_3936(angler.fishHook, 0.0F, 0.0F, new class_4587(), buffers, 0xF000F0);
		return buffers.pending.keySet().iterator().next().texture.toString();
	}
}
