/*
 * Runs the glaive client code against a client, an overworld level and a local player holding a
 * glaive. These are rebuilt before each test, with replicated action state cleared. The tests
 * cover the arm solve and angle extraction, and the first-person hands under a two-handed
 * decision, idle, scoping and attack. They also cover the first-person body pass, which must leave
 * layers, part visibility and the model-view stack as it found them.
 */
package com.telvibex.essence_ascendance.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import com.telvibex.essence_ascendance.equipment.EquipmentTier;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;
import com.telvibex.essence_ascendance.equipment.WeaponActionGeometry;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime;
import com.telvibex.essence_ascendance.network.TwoHandedPolicyPayload;
import com.telvibex.essence_ascendance.network.WeaponActionStatePayload;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.loader.standin.FabricLoaderStandIn;

import net.minecraft.*;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The glaive arm solve, the first-person hands, and the first-person body pass with the woven model pose. */
class GlaiveAnimationTest {
	private class_310 client;
	private class_746 local;

	@BeforeEach
	void client() {
		FabricLoaderStandIn.start();
		WeaponActionStatePayload.clearClient();
		client = new class_310();
		client.field_1687 = new class_638(class_1937.OVERWORLD);
		local = player();
		client.field_1724 = local;
		local.method_5673(class_1304.field_6173, new class_1799(class_7923.field_41178.method_10223(
				class_2960.method_60655("essence_ascendance", "ascendance_glaive"))));
	}

	@Test
	void solveReachesTheTipWithTheShaftTiltAndArmAnglesInvertZyx() {
		// The tip is (0.6, -1.2, -1.5) scaled to length 2, so its squared length is 4.
		Vector3f tip = new Vector3f(0.6F, -1.2F, -1.5F).normalize(2.0F), right = new Vector3f(0, 1, 0);
		var solution = GlaivePlayerAnimation.solve(tip, right, class_1306.field_6183, 45);
		assertEquals(1.614F, solution.distance(), 1.0e-3F);
		assertTrue(solution.reachable());
		// The held point is the palm plus the shaft direction at 45, scaled by the solved
		// distance; the rotation must carry it onto the tip.
		Vector3f held = GlaivePlayerAnimation.shaft(45).mul(solution.distance()).add(GlaivePlayerAnimation.palm(class_1306.field_6183));
		assertTrue(solution.rotation().transform(held, new Vector3f()).distance(tip) < 1.0e-4F, "the tip lands on the target");
		// Takes the x axis, removes its component along held (held.x / |held|² times held),
		// normalizes it and rotates it.
		Vector3f twisted = solution.rotation().transform(new Vector3f(1, 0, 0).fma(-held.x / held.lengthSquared(), held).normalize());
		// Dividing right·tip by 4, the squared length of tip, removes tip's component from right.
		// The output goes to a new vector, so right is unchanged.
		assertTrue(twisted.dot(right.fma(-right.dot(tip) / 4, tip, new Vector3f()).normalize()) > 0.9999F, "right turned onto targetRight");
		var tooShort = GlaivePlayerAnimation.solve(new Vector3f(0, 0, -0.1F), right, class_1306.field_6182, 45);
		assertFalse(tooShort.reachable() || tooShort.distance() != 0);

		// rotationZYX takes Z, Y, X angles, and armAngles gives them back as x, y, z, so (0.3,
		// -0.4, 0.5) becomes (0.5, -0.4, 0.3).
		assertTrue(new Vector3f(0.5F, -0.4F, 0.3F).distance(GlaivePlayerAnimation.armAngles(new Quaternionf().rotationZYX(0.3F, -0.4F, 0.5F))) < 1.0e-5F);
		// A Y angle of π/2 puts X and Z on one axis. The check therefore rebuilds the rotation
		// from the returned angles and compares a rotated probe, not the angles themselves.
		Quaternionf locked = new Quaternionf().rotationZYX(0.3F, (float) (Math.PI / 2), 0.5F);
		Vector3f angles = GlaivePlayerAnimation.armAngles(locked), probe = new Vector3f(0.2F, 0.7F, -0.4F);
		assertEquals(0.0F, angles.z, "gimbal lock puts the roll into the first angle");
		assertTrue(locked.transform(probe, new Vector3f()).distance(new Quaternionf().rotationZYX(0, angles.y, angles.x).transform(probe)) < 1.0e-4F);
	}

	@Test
	void firstPersonHandsFollowTheOffhandDecisionAndDrawTheRestOnlyWhenIdle() {
		class_759 hands = new class_759();
		class_742 bare = player();
		class_4597.class_4598 buffers = new class_4597.class_4598();
		for (class_742 player : List.of(local, bare)) {
			// The fifth argument, false, is the offhand-visible flag, so the offhand is hidden for
			// both players.
			TwoHandedPolicyPayload.accept(player, new TwoHandedEquipmentService.Decision(
					TwoHandedEquipmentService.Status.COMPATIBLE, true, true, false, false, 1L, 1L));
			hands.method_3228(player, 0, 0, class_1268.field_5810, 0, new class_1799(class_1802.field_8547), 0, new class_4587(), buffers, 0);
		}
		assertEquals(0, vertices(buffers, ""), "a hidden offhand draws no item");
		assertEquals(1, hands.armsDrawn, "only the player without a glaive gets a bare arm");

		// An idle main hand draws the glaive and leaves the pose matrix at identity.
		class_4587 pose = new class_4587();
		hands.method_3228(local, 0, 0, class_1268.field_5808, 0, local.method_6047(), 0, pose, buffers, 0);
		assertTrue(vertices(buffers, "ascendance_glaive") > 0, "the idle glaive is drawn at rest");
		assertEquals(new Matrix4f(), pose.method_23760().method_23761());
		// Scoping, then an attack, must each stop the main-hand draw; scoping is reset after each
		// run.
		for (Runnable busy : List.<Runnable>of(() -> local.scoping = true, () -> attack(local))) {
			busy.run();
			class_4597.class_4598 none = new class_4597.class_4598();
			hands.method_3228(local, 0, 0, class_1268.field_5808, 0, local.method_6047(), 0, new class_4587(), none, 0);
			assertEquals(0, vertices(none, ""));
			local.scoping = false;
		}
	}

	@Test
	void firstPersonBodyKeepsHeldLayersHidesPartsAndRestoresEverything() {
		int[] otherLayer = {0};
		// A renderer with one extra layer that is not a held-item layer and only counts its calls.
		class_1007 renderer = new class_1007() {{
			field_4738.add(new class_3887<>(this) {
				public void render(class_4587 pose, class_4597 buffers, int light, class_742 entity, float tick) {
					otherLayer[0]++;
				}
			});
		}};
		client.method_1561().renderers.put(class_746.class, renderer);
		class_4184 camera = new class_4184();
		camera.entity = local;
		attack(local);
		class_591<class_742> model = renderer.method_4038();
		// One part is hidden beforehand, so the check can tell restoring a snapshot apart from
		// making every part visible.
		model.field_3398.field_3665 = false;
		Matrix4f view = new Matrix4f(RenderSystem.getModelViewStack());
		class_4597.class_4598 buffers = new class_4597.class_4598();
		GlaiveFirstPersonBody.render(camera, new Matrix4f().translation(1, 2, 3), 0, buffers);
		assertEquals(0, vertices(buffers, "entity/player"), "every body part is hidden");
		assertEquals(0, otherLayer[0], "only held-item layers run");
		assertFalse(GlaiveFirstPersonBody.rendering());
		assertEquals(view, RenderSystem.getModelViewStack());
		assertFalse(model.field_3398.field_3665);
		assertTrue(model.field_3401.field_3665, "visibility is restored to its snapshot");
		assertNotEquals(0.0F, Math.abs(model.field_3401.xRot) + Math.abs(model.field_3401.yRot), "the woven model pose aims the arm");
		assertEquals(model.field_3401.xRot, model.field_3486.xRot, "the sleeve follows");

		client.field_1690.perspective = class_5498.THIRD_PERSON_BACK;
		class_4597.class_4598 third = new class_4597.class_4598();
		GlaiveFirstPersonBody.render(camera, new Matrix4f(), 0, third);
		assertTrue(third.drawn.isEmpty(), "no pass in third person");
		// The attack recorded selected slot 0. Selecting slot 1 and putting slot 0's stack in the
		// main hand makes the held glaive come from another slot.
		local.method_31548().field_7545 = 1;
		local.method_5673(class_1304.field_6173, local.method_31548().method_5438(0));
		renderer.method_4215(local, 0, 0, new class_4587(), buffers, 0);
		assertEquals(1, otherLayer[0], "outside the pass every layer runs");
		assertEquals(0.0F, model.field_3401.xRot, "an attack from another selected slot leaves the arm at rest");
	}

	private class_746 player() {
		class_746 player = new class_746(client.field_1687, new GameProfile(UUID.randomUUID(), "player"));
		client.field_1687.add(player);
		return player;
	}

	/**
	 * Starts a STAB in its OUTWARD phase for the player's currently selected slot, at RESONANT
	 * tier with one knot.
	 */
	private static void attack(class_1657 player) {
		var pose = new WeaponActionGeometry.Pose(new class_243(0, 1, 0), 30, 10, 3);
		WeaponActionStatePayload.accept(player, new WeaponActionRuntime.Snapshot(1, WeaponActionRuntime.Mode.STAB,
				WeaponActionRuntime.Phase.OUTWARD, 0, 20, 0, player.method_31548().field_7545, EquipmentTier.RESONANT, 8.0,
				pose, pose, List.of(new WeaponActionGeometry.Knot(0.0, pose)), false, -1));
	}

	/**
	 * Sums the vertices in flushed and pending buffers whose texture text contains the given
	 * string; the empty string matches every buffer.
	 */
	private static long vertices(class_4597.class_4598 buffers, String texture) {
		return Stream.concat(buffers.drawn.stream(), buffers.pending.values().stream())
				.filter(buffer -> String.valueOf(buffer.type.texture).contains(texture)).mapToLong(buffer -> buffer.vertices.size()).sum();
	}
}
