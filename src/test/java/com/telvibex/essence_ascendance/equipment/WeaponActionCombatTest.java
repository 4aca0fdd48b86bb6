/*
 * Runs weapon use end to end, with a fresh server, level and client per test. It covers glaive
 * stabs advanced by server ticks, input validation, a block stopping a stab, the caster cooldown,
 * tier-scaled sword damage and looting taken from the action snapshot. It also covers the ranged
 * weapon's remapped draw time, offhand use under the two-handed decision, and the rod latch on the
 * client. stack() tags each item with an EquipmentTier, player() places a fully charged player,
 * target() places a mob on the z axis, and phases() reads the action phases a player was sent.
 * Client-side tests wire the client's level, player, game mode and connection by hand before
 * calling client.method_1574.
 */
package com.telvibex.essence_ascendance.equipment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime.Phase;
import com.telvibex.essence_ascendance.item.AscendanceFishingRodItem;
import com.telvibex.essence_ascendance.network.TwoHandedPolicyPayload;
import com.telvibex.essence_ascendance.network.WeaponActionStatePayload;

import dev.architectury.networking.NetworkManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.standin.FabricLoaderStandIn;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2824;
import net.minecraft.class_2846;
import net.minecraft.class_2886;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Weapon use on the started mod: glaive stabs over server ticks, the caster, the ranged weapon, offhand use, the rod latch. */
class WeaponActionCombatTest {
	/**
	 * Instance fields, so blocks, mobs and client fields set in one test never reach another.
	 */
	private final MinecraftServer server = new MinecraftServer();
	private final class_3218 level = new class_3218(server);
	private final class_310 client = new class_310();

	@BeforeAll
	static void start() {
		FabricLoaderStandIn.start();
	}

	private static class_1799 stack(String path, EquipmentTier tier) {
		class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("essence_ascendance", path)));
		// Every stack carries a tier, and the damage, cooldown and draw-time numbers below depend
		// on it.
		stack.method_57379(EquipmentTierData.TIER, tier);
		return stack;
	}

	/** A joined server player at (x, 64, z) facing +z, fully charged. */
	private class_3222 player(String name, class_1799 main, double x, double z) {
		class_3222 player = new class_3222(server, level, new GameProfile(UUID.randomUUID(), name));
		player.setPos(x, 64, z);
		player.method_5673(class_1304.field_6173, main);
		// 100 ticks of attack strength, so hits are taken at full charge.
		player.attackStrengthTicker = 100;
		level.add(player);
		return player;
	}

	private class_1309 target(double z) {
		class_1309 target = new class_1309(level);
		target.setPos(0, 64, z);
		level.add(target);
		return target;
	}

	/**
	 * Phases in send order from every WeaponActionStatePayload the player received.
	 */
	private static List<Phase> phases(class_3222 player) {
		return NetworkManager.received(player.method_5667()).stream().filter(WeaponActionStatePayload.class::isInstance)
				.map(payload -> ((WeaponActionStatePayload) payload).state().phase()).toList();
	}

	private void ticks(int count) {
		for (int i = 0; i < count; i++) server.tick();
	}

	@Test
	void glaiveStabSentFromTheClientHitsInReachAndReachesOwnerAndObserver() {
		class_3222 owner = player("owner", stack("ascendance_glaive", EquipmentTier.LATENT), 0, 0);
		class_3222 observer = player("observer", class_1799.field_8037, 3, 0);
		class_1309 target = target(3);
		// The owner's client: same profile, holding a glaive, with the policy the server sent it.
		client.field_1687 = new class_638(class_1937.OVERWORLD);
		class_746 local = new class_746(client.field_1687, owner.method_7334());
		local.method_5673(class_1304.field_6173, stack("ascendance_glaive", EquipmentTier.LATENT));
		client.field_1724 = local;
		client.field_1761 = new class_636();
		client.connection = new class_634();
		// Hands the client the last policy the server sent the owner, so the client lets the
		// glaive input through.
		TwoHandedPolicyPayload.accept(local, NetworkManager.received(owner.method_5667()).stream()
				.filter(TwoHandedPolicyPayload.class::isInstance).map(TwoHandedPolicyPayload.class::cast).toList().getLast().decision());

		// With field_1904 pressed, a single client.method_1574 call must send an input the server
		// accepts.
		client.field_1690.field_1904.pressed = true;
		client.method_1574();
		assertEquals(Phase.OUTWARD, WeaponActionRuntime.snapshot(owner).phase(), "the input was accepted");
		// Twelve ticks carry the stab through outward and retract back to idle.
		ticks(12);

		// Latent glaive: 5.0 melee damage at full charge, times the stab's 0.5 scalar.
		assertEquals(17.5F, target.health, 1.0E-4F);
		// One stab costs one point of durability.
		assertEquals(1, owner.method_6047().method_7919(), "worn once");
		assertTrue(phases(owner).containsAll(List.of(Phase.OUTWARD, Phase.RETRACT, Phase.IDLE)), phases(owner).toString());
		assertTrue(phases(observer).contains(Phase.OUTWARD));
		// presentation keeps the latest state the owner's client received for that UUID.
		assertEquals(Phase.IDLE, WeaponActionStatePayload.presentation(owner.method_5667()).state().phase(), "the owner's client has the last state");
	}

	@Test
	void inputsWithUsedSequenceStaleRevisionOrOldSendTickAreRefused() {
		class_3222 owner = player("owner", stack("ascendance_glaive", EquipmentTier.LATENT), 0, 0);
		// Each input carries the decision revision the client last saw. revision + 1 is one the
		// server never issued.
		long revision = TwoHandedEquipmentService.decision(owner).revision();
		assertFalse(WeaponActionRuntime.input(owner, true, 0, 0, revision + 1), "stale revision");
		// The refused input above still used up sequence 0, so reusing it fails even with the
		// correct revision.
		assertFalse(WeaponActionRuntime.input(owner, true, 0, 0, revision), "sequence 0 was used by the refused input");
		ticks(11);
		// Sequence 1 is new, so only the age of send tick 0, now 11 ticks old, refuses this input.
		assertFalse(WeaponActionRuntime.input(owner, true, 1, 0, revision), "sent 11 ticks ago");
		// A new sequence, the current game time as send tick and the current revision are
		// accepted.
		assertTrue(WeaponActionRuntime.input(owner, true, 2, level.method_8510(), revision));
	}

	@Test
	void stabIntoABlockStopsAtTheBlock() {
		class_3222 owner = player("owner", stack("ascendance_glaive", EquipmentTier.TRANSCENDENT), 0.5, 0.5);
		// The block fills z 2 to 3, so its face is at z 2, ahead of the player at z 0.5.
		level.setBlock(new class_2338(0, 65, 2), new class_2248().method_9564());
		assertTrue(WeaponActionRuntime.attempt(owner, true));
		// At most four ticks, so a stab that never touches fails the assertions below instead of
		// looping.
		for (int i = 0; i < 4 && !WeaponActionRuntime.snapshot(owner).physicalContact(); i++) ticks(1);
		WeaponActionRuntime.Snapshot state = WeaponActionRuntime.snapshot(owner);
		assertTrue(state.physicalContact());
		// contactedEntity is -1 because the contact was with a block.
		assertEquals(-1, state.contactedEntity());
		assertEquals(Phase.RETRACT, state.phase());
		// Every knot's tip stays at or before the face at z 2, within 1e-3.
		assertTrue(state.knots().stream().allMatch(knot -> knot.pose().tip().field_1350 <= 2.0 + 1.0E-3), "no knot passes the block face");
	}

	@Test
	void casterCastsAndGoesOnCooldown() {
		class_1799 stack = stack("ascendance_caster", EquipmentTier.LATENT);
		class_3222 caster = player("caster", stack, 0, 0);
		class_1309 target = target(3);
		// Using the caster directly: 4.0 magic damage takes the target from 20 to 16, and the
		// 20-tick cooldown blocks an immediate second cast.
		stack.method_7909().method_7836(level, caster, class_1268.field_5808);
		assertEquals(16.0F, target.health, 1.0E-4F, "latent magic damage 4.0");
		assertEquals(20, caster.method_7357().remaining.get(stack.method_7909()), "one cast per second at latent");
		stack.method_7909().method_7836(level, caster, class_1268.field_5808);
		assertEquals(16.0F, target.health, 1.0E-4F, "no cast while cooling down");
	}

	@Test
	void swordHitsHarderAtAHigherTier() {
		// Both targets stand at z 1, and each player attacks its own target after one tick.
		class_1309 low = target(1), high = target(1);
		class_3222 latent = player("latent", stack("ascendance_sword", EquipmentTier.LATENT), 0, 0);
		class_3222 transcendent = player("transcendent", stack("ascendance_sword", EquipmentTier.TRANSCENDENT), 0, 0);
		ticks(1);
		latent.field_13987.method_12062(class_2824.attack(low));
		transcendent.field_13987.method_12062(class_2824.attack(high));
		// 20 - 5 = 15 and 20 - 10 = 10.
		assertEquals(List.of(15.0F, 10.0F), List.of(low.health, high.health), "5.0 and 10.0 melee damage at full charge");
	}

	@Test
	void aKillInsideAGlaiveHitDropsLootByTheSnapshotsLootingLevel() {
		// Looting 2 is put on the glaive, then removed after the stab input but before the ticks
		// that land the hit.
		class_6880<class_1887> looting = level.method_30349().method_30530(class_7924.field_41265)
				.method_40264(class_1893.field_9110).orElseThrow();
		class_1799 glaive = stack("ascendance_glaive", EquipmentTier.LATENT);
		glaive.method_57379(class_9334.field_49633, new class_9304(Map.of(looting, 2)));
		class_3222 owner = player("owner", glaive, 0, 0);
		class_1309 target = target(3);
		// At 1 health the stab kills, and field_8529 is the drop whose count is read.
		target.health = 1.0F;
		target.loot = class_1802.field_8529;
		owner.field_13987.method_12065(new class_2886(class_1268.field_5808, 1));
		glaive.method_57381(class_9334.field_49633);
		ticks(12);
		// 1 + looting 2 = 3, taken from the snapshot made at the input rather than from the glaive
		// now held.
		assertEquals(3, target.drops.getFirst().method_7947(), "one plus the stab's looting 2; the held glaive has none now");
	}

	@Test
	void rangedReleaseSeesTheRemappedDrawTime() {
		class_1799 stack = stack("ascendance_ranged_weapon", EquipmentTier.TRANSCENDENT);
		class_3222 archer = player("archer", stack, 0, 0);
		// Transcendent draws fully in 14 ticks: 7 ticks drawn read as the native bow's 10, power 0.5, velocity 1.5.
		archer.field_13987.method_12065(new class_2886(class_1268.field_5808, 1));
		ticks(7);
		// Released after 7 of 14 draw ticks. The arrow's baseDamage is expected to be 10 × 0.5 /
		// 1.5 ≈ 3.333.
		archer.field_13987.method_12066(new class_2846(class_2846.class_2847.RELEASE_USE_ITEM, new class_2338(0, 0, 0), 0));
		// Takes the first class_1665 found in a 200-block cube around the origin.
		class_1665 arrow = (class_1665) level.method_8333(null, new class_238(-100, -100, -100, 100, 100, 100),
				class_1665.class::isInstance).getFirst();
		assertEquals(10.0 * 0.5 / 1.5, arrow.baseDamage, 1.0E-6, "half the ranged damage at the launch velocity");
	}

	@Test
	void offhandUseThatTheTwoHandedDecisionForbidsDoesNotStart() {
		class_3222 player = player("guard", stack("ascendance_glaive", EquipmentTier.LATENT), 0, 0);
		player.method_5673(class_1304.field_6171, stack("ascendance_ranged_weapon", EquipmentTier.LATENT));
		// With the glaive in the main hand, using the ranged offhand never starts.
		player.method_6019(class_1268.field_5810);
		assertFalse(player.method_6115());
		// With the sword in the main hand, the same offhand use starts.
		player.method_5673(class_1304.field_6173, stack("ascendance_sword", EquipmentTier.LATENT));
		player.method_6019(class_1268.field_5810);
		assertTrue(player.method_6115(), "a one-handed main hand allows it");
	}

	@Test
	void secondUsePressWhileARodPressIsLatchedIsCancelled() {
		client.field_1687 = new class_638(class_1937.OVERWORLD);
		client.field_1724 = new class_746(client.field_1687, new GameProfile(UUID.randomUUID(), "angler"));
		// A rod is placed in the main hand of a client player, with no server behind it.
		client.field_1724.method_5673(class_1304.field_6173, new class_1799(new AscendanceFishingRodItem(new class_1792.class_1793())));
		int[] rodUses = {0};
		// Counts only main-hand calls to method_2919, then passes each call on.
		client.field_1761 = new class_636() {
			@Override
			public class_1269 method_2919(class_1657 player, class_1268 hand) {
				if (hand == class_1268.field_5808) rodUses[0]++;
				return super.method_2919(player, hand);
			}
		};
		client.field_1690.field_1904.pressed = true;
		// Two calls with the key held count one rod use. Releasing the key for one call and
		// pressing it again counts a second.
		client.method_1574();
		client.method_1574();
		assertEquals(1, rodUses[0], "held: one use");
		client.field_1690.field_1904.pressed = false;
		client.method_1574();
		client.field_1690.field_1904.pressed = true;
		client.method_1574();
		assertEquals(2, rodUses[0], "released and pressed again");
	}
}
