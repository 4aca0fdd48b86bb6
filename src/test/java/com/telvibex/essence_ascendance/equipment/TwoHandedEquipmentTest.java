/*
 * Checks the two-handed rule for a player holding the glaive: which offhands keep the decision
 * COMPATIBLE, and how in-place edits to the offhand stack re-resolve it. It also checks what the
 * native stat provider reports for the glaive. The loader and a client are started once. Each
 * holding() call builds its own server and level, so tests share no players. passive() adds a new
 * item to PASSIVE_OFFHAND's member set, and that entry stays for the rest of the run.
 */
package com.telvibex.essence_ascendance.equipment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService.Status;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.standin.FabricLoaderStandIn;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4174;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The two-handed rule on the started mod: a server player holding the glaive with various offhands. */
class TwoHandedEquipmentTest {
	/**
	 * Resolved once in start(), after the loader has run, and read by every test.
	 */
	private static class_1792 glaive;

	@BeforeAll
	static void start() {
		FabricLoaderStandIn.start();
		// The loader stands in for a client running the integrated server.
		new class_310();
		glaive = class_7923.field_41178.method_10223(class_2960.method_60655("essence_ascendance", "ascendance_glaive"));
	}

	private static class_3222 holding(class_1799 offhand) {
		MinecraftServer server = new MinecraftServer();
		class_3218 level = new class_3218(server);
		class_3222 player = new class_3222(server, level, new GameProfile(UUID.randomUUID(), "tester"));
		level.add(player);
		player.method_5673(class_1304.field_6173, new class_1799(glaive));
		player.method_5673(class_1304.field_6171, offhand);
		// refresh is called directly so the decision is settled before any test reads it.
		TwoHandedEquipmentService.refresh(player);
		return player;
	}

	private static class_1799 passive() {
		class_1792 item = new class_1792(new class_1792.class_1793());
		// Adds to the tag's member set directly, without a reload. Each call adds one more new
		// item.
		TwoHandedEquipmentPolicy.PASSIVE_OFFHAND.members().add(item);
		return new class_1799(item);
	}

	@Test
	void emptyOrPassiveOffhandLetsTheGlaiveAttack() {
		// field_8037 is the empty-offhand case of the test name, checked alongside a passive item.
		for (class_1799 offhand : new class_1799[] {class_1799.field_8037, passive()}) {
			class_3222 player = holding(offhand);
			assertEquals(Status.COMPATIBLE, TwoHandedEquipmentService.decision(player).status());
			// For both offhands the attack validates and no message is sent to the player.
			assertTrue(TwoHandedEquipmentService.validateAttack(player));
			assertTrue(player.messages.isEmpty());
		}
	}

	@Test
	void offhandChangesInPlaceReResolveOnlyWhenRelevant() {
		class_1799 offhand = passive();
		class_3222 player = holding(offhand);
		TwoHandedEquipmentService.Decision before = TwoHandedEquipmentService.decision(player);

		// The rule ignores this component, so assertSame requires the identical decision object,
		// not just an equal one.
		offhand.method_57379(class_9334.field_49641, true);
		assertSame(before, TwoHandedEquipmentService.decision(player), "a component the rule ignores changes nothing");

		// Adds a +3.0 attack damage modifier for the offhand slot, which is enough for the passive
		// item to count as a weapon.
		offhand.method_57379(class_9334.field_49636, new class_9285(List.of(new class_9285.class_9287(class_5134.field_23721,
				new class_1322(class_2960.method_60655("essence_ascendance", "test"), 3.0, class_1322.class_1323.field_6328),
				new class_9274(Set.of(class_1304.field_6171))))));
		assertEquals(Status.INCOMPATIBLE, TwoHandedEquipmentService.decision(player).status(), "added attack damage makes it a weapon");
		// Removing the component brings the decision back to COMPATIBLE.
		offhand.method_57381(class_9334.field_49636);
		assertEquals(Status.COMPATIBLE, TwoHandedEquipmentService.decision(player).status());

		// A food component of (4, 0.3F) makes the offhand active. The revision check shows a newer
		// decision replaced the first one.
		offhand.method_57379(class_9334.field_50075, new class_4174(4, 0.3F));
		TwoHandedEquipmentService.Decision food = TwoHandedEquipmentService.decision(player);
		assertEquals(Status.INCOMPATIBLE, food.status(), "food makes the offhand active");
		assertTrue(food.revision() > before.revision());

		// Setting the count to 0 in place, with no slot write, still re-resolves the decision.
		offhand.method_7939(0);
		assertEquals(Status.COMPATIBLE, TwoHandedEquipmentService.decision(player).status(), "an emptied offhand is compatible");
	}

	@Test
	void nativeProviderGivesTheGlaiveItsProfileCapabilities() {
		class_1799 stack = new class_1799(glaive);
		// The glaive must report main-hand two-handed, with melee run as an action. The provider,
		// the policy and requiresActionRuntime must all agree on that.
		EquipmentWeaponCapabilities twoHandedAction = new EquipmentWeaponCapabilities(
				EquipmentWeaponCapabilities.HandRequirement.MAIN_HAND_TWO_HANDED, EquipmentWeaponCapabilities.MeleeExecution.ACTION);
		assertEquals(twoHandedAction, NativeEquipmentStatProvider.INSTANCE.weaponCapabilities(stack));
		assertEquals(twoHandedAction, TwoHandedEquipmentPolicy.capabilities(stack));
		assertEquals(EquipmentStatProfile.fromDefinition(EquipmentProfiles.GLAIVE), NativeEquipmentStatProvider.INSTANCE.evaluate(stack));
		assertTrue(WeaponActionRuntime.requiresActionRuntime(stack));

		// An unregistered plain item gets DEFAULT capabilities and an empty profile.
		class_1799 plain = new class_1799(new class_1792(new class_1792.class_1793()));
		assertEquals(EquipmentWeaponCapabilities.DEFAULT, NativeEquipmentStatProvider.INSTANCE.weaponCapabilities(plain));
		assertEquals(EquipmentStatProfile.none(), NativeEquipmentStatProvider.INSTANCE.evaluate(plain));
	}
}
