/*
 * Tests swept blade collision. trace handles a stab that stops at its first contact, swipe reports
 * each contact to a visitor, and mergeTerrain fuses terrain boxes. The level-backed and sampled
 * versions and the aim ray are tested as well. The first three tests pass candidate sources as
 * lambdas that ignore the pose and padding, so results depend only on the boxes and poses given.
 * Each Pose is built from an origin, two angles and a length. The last test builds a real level
 * with one block and one mob in the blade's path.
 */
package com.telvibex.essence_ascendance.equipment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.telvibex.essence_ascendance.equipment.WeaponActionCollision.Candidate;
import com.telvibex.essence_ascendance.equipment.WeaponActionCollision.Kind;
import com.telvibex.essence_ascendance.equipment.WeaponActionGeometry.Pose;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.standin.FabricLoaderStandIn;
import net.minecraft.class_1309;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Swept blade contact against given boxes and against a level, and the aim ray. */
class WeaponActionCollisionTest {
	private static final class_243 O = class_243.field_1353;

	/**
	 * Cube at (x, y, z) with edge size. The last Candidate argument is true for every kind except
	 * ENTITY.
	 */
	private static Candidate block(double x, double y, double z, double size, Kind kind) {
		return new Candidate(new class_238(x, y, z, x + size, y + size, z + size), kind, null, kind != Kind.ENTITY);
	}

	@Test
	void traceTakesTheEarliestContactAndShaftBlockersPullTheTipBack() {
		// Listed after a box entered later and an entity box that it wins the tie with.
		Candidate near = block(-0.5, -0.5, 3.2, 1, Kind.BLOCK), far = block(-0.5, -0.5, 3.25, 1, Kind.BLOCK);
		// The tip runs from length 1 to 5 straight ahead. A fraction of 0.55 gives 1 + 0.55 × 4 =
		// 3.2, the near box's face, ahead of far at 3.25.
		WeaponActionCollision.Trace stab = WeaponActionCollision.trace(new Pose(O, 0, 0, 1), new Pose(O, 0, 0, 5),
				(pose, padding) -> List.of(far, block(-0.5, -0.5, 3.2, 1, Kind.ENTITY), near));
		assertSame(near, stab.contact().obstacle());
		assertEquals(0.55, stab.contact().fraction(), 1.0E-3);
		// Knots 1 and 2 sit at the same fraction, the contact time.
		assertEquals(stab.knots().get(1).fraction(), stab.knots().get(2).fraction());
		// A box the shaft sweeps through: terrain stops the shaft short of it, an entity does not.
		Pose left = new Pose(O, 90, 0, 3), right = new Pose(O, -90, 0, 3);
		WeaponActionCollision.Contact shaft = WeaponActionCollision.trace(left, right,
				(pose, padding) -> List.of(block(-0.25, -0.25, 0.75, 0.5, Kind.BLOCK))).contact();
		// The contact pose is pulled back so the tip is nearer than the box's front at 0.75.
		assertTrue(shaft.pose().tipDistance() < 0.75, shaft.pose().toString());
		// The same box as an entity lets the swept shaft pass with no contact at all.
		assertNull(WeaponActionCollision.trace(left, right,
				(pose, padding) -> List.of(block(-0.25, -0.25, 0.75, 0.5, Kind.ENTITY))).contact());
	}

	@Test
	void swipeReportsEachObstacleOnceInTimeOrderUntilTheVisitorStops() {
		// The boxes sit either side of the centre at z 1.5 to 2.5. Swept from 60 to -60, the blade
		// meets first before second, even though the source lists second first.
		Candidate first = block(-1.2, -0.5, 1.5, 1, Kind.BLOCK), second = block(0.2, -0.5, 1.5, 1, Kind.BLOCK);
		Pose from = new Pose(O, 60, 0, 3), to = new Pose(O, -60, 0, 3);
		List<WeaponActionCollision.Contact> seen = new ArrayList<>();
		WeaponActionCollision.Sweep sweep = WeaponActionCollision.swipe(from, to, (pose, padding) -> List.of(second, first),
				contact -> seen.add(contact));
		assertTrue(sweep.completed());
		assertEquals(List.of(first, second), seen.stream().map(WeaponActionCollision.Contact::obstacle).toList());
		// The first contact stops the tip short of 2.5, the boxes' far z face.
		assertTrue(seen.getFirst().pose().tipDistance() < 2.5, "pulled back to the box");
		seen.clear();
		// The negated add records the contact and returns false, which stops the sweep after one
		// contact and makes completed() false.
		assertFalse(WeaponActionCollision.swipe(from, to, (pose, padding) -> List.of(second, first),
				contact -> !seen.add(contact)).completed());
		assertEquals(1, seen.size());
	}

	@Test
	void mergeTerrainFusesOnlyMatchingNeighboursAndKeepsEntitiesLast() {
		// An entity box in the same cell as a block, listed first, must come out last and unfused.
		Candidate entity = block(1, 0, 0, 1, Kind.ENTITY);
		// A 2x2 square fuses; a box past a gap and unknown terrain touching the square stay apart.
		List<Candidate> merged = WeaponActionCollision.mergeTerrain(List.of(entity, block(0, 0, 0, 1, Kind.BLOCK),
				block(1, 0, 0, 1, Kind.BLOCK), block(0, 0, 1, 1, Kind.BLOCK), block(1, 0, 1, 1, Kind.BLOCK),
				block(4, 0, 0, 1, Kind.BLOCK), block(2, 0, 1, 1, Kind.UNKNOWN_TERRAIN)));
		// Four results: the fused square, the box at x 4, the unknown-terrain box and the entity.
		assertEquals(4, merged.size(), merged.toString());
		// The fused candidate's bounds measure 2 on both measured axes.
		assertTrue(merged.stream().anyMatch(c -> c.bounds().method_17939() == 2 && c.bounds().method_17941() == 2));
		assertSame(entity, merged.getLast());
	}

	@Test
	void levelStabsStopAtTheFaceAndSampledStabsSkipWhatIsBehindTheBlade() {
		// This test starts the loader itself, since it is the only one here that builds a level.
		FabricLoaderStandIn.start();
		MinecraftServer server = new MinecraftServer();
		class_3218 level = new class_3218(server);
		class_3222 player = new class_3222(server, level, new GameProfile(UUID.randomUUID(), "t"));
		player.setPos(0.5, 64, 0.5);
		level.add(player);
		// One block at (0, 65, 3), in the eye's path three blocks ahead.
		level.setBlock(new class_2338(0, 65, 3), new class_2248().method_9564());
		class_1309 mob = new class_1309(level);
		// The mob stands at z 1.2, between the player and the block.
		mob.setPos(0.5, 64, 1.2);
		level.add(mob);
		class_243 eye = player.method_33571();
		Pose from = new Pose(eye, 0, 0, 1), to = new Pose(eye, 0, 0, 5);

		// The full trace meets the mob before the block.
		assertEquals(Kind.ENTITY, WeaponActionCollision.trace(from, to, WeaponActionCollision.world(player)).contact().obstacle().kind());
		// Sampled stabs test entities on the last blade length only: the block stops it at 0.4, the
		// 0.1528 blade radius before the face.
		WeaponActionCollision.Contact sampled = WeaponActionFastCollision.stab(from, to, player).contact();
		assertEquals(Kind.BLOCK, sampled.obstacle().kind());
		assertEquals(0.4, sampled.fraction(), 1.0E-9);
		// 2.5 is the block face at z 3 minus the eye's z of 0.5.
		assertEquals(2.5 - 0.1528, sampled.pose().tipDistance(), 1.0E-4);
		// The sampled swipe tests the whole radius; the aim ray stops at the mob.
		WeaponActionCollision.Sweep swipe = WeaponActionFastCollision.swipe(from, to, player, contact -> false);
		assertFalse(swipe.completed());
		assertEquals(0.1, swipe.knots().getLast().fraction(), 1.0E-9);
		// The aim ray hits at z 0.9, in front of the mob's position at 1.2.
		near(new class_243(0.5, eye.field_1351, 0.9), WeaponActionAim.target(player, GlaiveGrip.frame(eye, 0, 0), 10));
		mob.remove();

		// With the mob gone, the ray reaches the block face at z 3. A range of 2 falls short of
		// it, so target returns null.
		near(new class_243(0.5, eye.field_1351, 3), WeaponActionAim.target(player, GlaiveGrip.frame(eye, 0, 0), 10));
		assertNull(WeaponActionAim.target(player, GlaiveGrip.frame(eye, 0, 0), 2));
		// A pitch of 120 is clamped to 90, so forward points straight down, with y at -1.
		player.setRot(0, 120);
		assertEquals(-1.0, WeaponActionAim.pose(player, null, 3, 0.5).forward().field_1351, 1.0E-9, "pitch clamped to 90");
		// An unloaded chunk stops everything in the start cell.
		level.unloadedChunks.add(List.of(0, 0));
		// The aim returns the eye itself. Both traces report UNKNOWN_TERRAIN, the sampled one at
		// fraction 0 with tip distance 0.
		near(eye, WeaponActionAim.target(player, GlaiveGrip.frame(eye, 0, 0), 10));
		assertEquals(Kind.UNKNOWN_TERRAIN, WeaponActionCollision.trace(from, to, WeaponActionCollision.world(player)).contact().obstacle().kind());
		WeaponActionCollision.Contact unknown = WeaponActionFastCollision.stab(from, to, player).contact();
		assertEquals(List.of(Kind.UNKNOWN_TERRAIN, 0.0, 0.0), List.of(unknown.obstacle().kind(), unknown.fraction(), unknown.pose().tipDistance()));
	}

	private static void near(class_243 expected, class_243 actual) {
		// Compares by the method_1022 distance within 1e-6 and prints both vectors on failure.
		assertEquals(0.0, expected.method_1022(actual), 1.0E-6, expected + " vs " + actual);
	}
}
