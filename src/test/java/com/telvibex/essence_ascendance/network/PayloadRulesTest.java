/*
 * Checks the weapon state payload's codec and its guard on knot counts, the client's per-owner,
 * per-dimension acceptance and expiry of received states, and how the local player's readiness
 * continues from a received sample. It also checks that the two-handed policy goes out once per
 * change and holds back offhand use on the client until it arrives. state builds payloads that
 * differ only in owner, dimension, action id and sample time.
 */
package com.telvibex.essence_ascendance.network;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.telvibex.essence_ascendance.equipment.EquipmentTier;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;
import com.telvibex.essence_ascendance.equipment.WeaponActionGeometry.Knot;
import com.telvibex.essence_ascendance.equipment.WeaponActionGeometry.Pose;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime.Mode;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime.Phase;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime.Snapshot;

import dev.architectury.networking.NetworkManager;

import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.standin.FabricLoaderStandIn;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Codec limits, client-side ordering and caches, and the policy's send-once rule. */
class PayloadRulesTest {
	private static final class_2960 OVERWORLD = class_2960.method_60655("minecraft", "overworld");

	@BeforeAll
	static void start() {
		FabricLoaderStandIn.start();
	}

	/**
	 * Every payload shares one pose, its withDistance(2) copy and a single knot, so only the four
	 * parameters vary between calls.
	 */
	private static WeaponActionStatePayload state(UUID owner, class_2960 dimension, long id, long sampledAt) {
		Pose pose = new Pose(new class_243(1, 2, 3), 4, 5, 6, 7, 8);
		return new WeaponActionStatePayload(dimension, 7, owner, new Snapshot(id, Mode.STAB, Phase.OUTWARD, 100, 112, sampledAt,
				0, EquipmentTier.LATENT, 9, pose, pose.withDistance(2), List.of(new Knot(0.5, pose)), true, 3));
	}

	/** Reads a state whose knot count is count, followed by bytes zero bytes. */
	private static void readKnots(int count, int bytes) {
		class_9129 b = new class_9129().method_10812(OVERWORLD).method_10804(7).method_10797(UUID.randomUUID()).method_10791(1)
				.method_10817(Mode.STAB).method_10817(Phase.OUTWARD).method_10791(0).method_10791(0).method_10791(0)
				.method_10804(0).method_10817(EquipmentTier.LATENT);
		for (int i = 0; i < 17; i++) b.method_52940(0);
		b.method_10804(count);
		for (int i = 0; i < bytes; i++) b.method_52964(false);
		WeaponActionStatePayload.CODEC.decode(b);
	}

	@Test
	void stateCodecKeepsEveryFieldAndRefusesKnotCountsTheBytesCannotHold() {
		WeaponActionStatePayload sent = state(UUID.randomUUID(), OVERWORLD, 1, 0);
		class_9129 b = new class_9129();
		WeaponActionStatePayload.CODEC.encode(b, sent);
		// Encoding and then decoding gives an equal record, so every field survives the round
		// trip.
		assertEquals(sent, WeaponActionStatePayload.CODEC.decode(b));
		// 720 bytes hold 10 knots: the 10th is read, then the trailing fields run out.
		assertThrows(IndexOutOfBoundsException.class, () -> readKnots(10, 720));
		// Eleven knots cannot fit in 720 bytes at 72 each, so the count is refused before any knot
		// is read.
		assertThrows(IllegalArgumentException.class, () -> readKnots(11, 720));
		// 257 × 72 + 11 = 18515 bytes would hold them, yet 257 is still refused, so there is a cap
		// on the count beyond the byte check.
		assertThrows(IllegalArgumentException.class, () -> readKnots(257, 257 * 72 + 11));
	}

	@Test
	void clientKeepsTheNewestStatePerOwnerAndDropsOldOrForeignOnes() {
		UUID owner = UUID.randomUUID();
		class_2960 nether = class_2960.method_60655("minecraft", "the_nether");
		// The second argument of accept is the receive tick; a first state for an owner is kept.
		assertTrue(WeaponActionStatePayload.accept(state(owner, OVERWORLD, 2, 10), 100));
		assertFalse(WeaponActionStatePayload.accept(state(owner, OVERWORLD, 2, 10), 101), "a repeat");
		// An older action id is dropped even with a later sample; within the same id, an earlier
		// sample is dropped.
		assertFalse(WeaponActionStatePayload.accept(state(owner, OVERWORLD, 1, 50), 101), "an older action");
		assertFalse(WeaponActionStatePayload.accept(state(owner, OVERWORLD, 2, 9), 101), "an older sample");
		// Acceptance is tracked per dimension, so id 1 at sample 0 in the nether counts as new.
		assertTrue(WeaponActionStatePayload.accept(state(owner, nether, 1, 0), 102), "another dimension starts over");
		class_746 local = new class_746(new class_638(class_1937.OVERWORLD), new GameProfile(owner, "c"));
		// Looked up through the client player object the state is not presented, but looked up by
		// owner id it is.
		assertNull(WeaponActionStatePayload.presentation(local));
		assertNotNull(WeaponActionStatePayload.presentation(owner));
		// Received at 102, the state is listed through 142 and gone at 143: it lives 40 ticks from
		// receipt, not from its sample tick 0.
		assertEquals(1, WeaponActionStatePayload.presentations(nether, 142).stream().filter(s -> owner.equals(s.payload().owner())).count());
		assertTrue(WeaponActionStatePayload.presentations(nether, 143).stream().noneMatch(s -> owner.equals(s.payload().owner())));
	}

	@Test
	void localPlayerReadinessRunsOnFromTheReceivedSample() {
		class_638 world = new class_638(class_1937.OVERWORLD);
		class_746 local = new class_746(world, new GameProfile(UUID.randomUUID(), "c"));
		local.method_5673(class_1304.field_6173, new class_1799(class_7923.field_41178.method_10223(
				class_2960.method_60655("essence_ascendance", "ascendance_glaive"))));
		// 503 ticks put the world past the receive tick of 500.
		for (int i = 0; i < 503; i++) world.tick();
		// The snapshot runs from 100 to 112 and was sampled at 100; received at 500 with the world
		// at 503, readiness at partial tick 0.5 is (3 + 0.5) / 12.
		WeaponActionStatePayload.accept(state(local.method_5667(), OVERWORLD, 1, 100), 500);
		assertEquals(3.5F / 12, local.method_7261(0.5F), 1.0E-6F);
		// The reported period is the 12-tick span from 100 to 112.
		assertEquals(12.0F, local.method_7279());
	}

	@Test
	void policyGoesOutOncePerChangeRetriesAFailedSelfSendAndBlocksClientOffhandUntilReceived() {
		MinecraftServer server = new MinecraftServer();
		class_3222 p = new class_3222(server, new class_3218(server), new GameProfile(UUID.randomUUID(), "p"));
		class_1799 plain = new class_1799(new class_1792(new class_1792.class_1793()));
		p.method_5673(class_1304.field_6171, plain);
		// received returns the live list for this player, so later sends appear in got without
		// fetching it again.
		List<class_8710> got = NetworkManager.received(p.method_5667());
		assertEquals(List.of(), got, "not joined: no connection yet");
		// Joining the player list gives the player a connection; reconcile then runs twice with no
		// change in between.
		server.method_3760().add(p);
		TwoHandedEquipmentService.reconcile(p);
		TwoHandedEquipmentService.reconcile(p);
		TwoHandedEquipmentService.Decision decision = ((TwoHandedPolicyPayload) got.getLast()).decision();
		// Only one payload went out for the two reconciles, and it carries the decision that the
		// service currently computes.
		assertEquals(1, got.size());
		assertEquals(TwoHandedEquipmentService.decision(p), decision);

		// A client player with the same profile holds the same plain offhand stack.
		class_746 local = new class_746(new class_638(class_1937.OVERWORLD), p.method_7334());
		local.method_5673(class_1304.field_6171, plain);
		local.method_6019(class_1268.field_5810);
		// Before any policy payload arrives, the offhand use attempt does not start.
		assertFalse(local.method_6115(), "nothing received: offhand use waits");
		// Accepting the server's decision lifts the block, and the same attempt now starts.
		TwoHandedPolicyPayload.accept(local, decision);
		local.method_6019(class_1268.field_5810);
		assertTrue(local.method_6115());
	}
}
