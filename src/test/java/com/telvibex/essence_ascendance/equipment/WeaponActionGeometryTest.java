/*
 * Checks the weapon pose frame, yaw unwrapping and motion bound, the blade's collision boxes, the
 * glaive's phase timing and reach rules, and the grip that aims the shaft from a fixed shoulder.
 * Poses are built directly from pivot, yaw, pitch and distance, optionally followed by sweep and
 * roll. Every vector comparison goes through near. Only the glaive range check needs the registry,
 * so it calls FabricLoaderStandIn.start() inside that test before the item lookup.
 */
package com.telvibex.essence_ascendance.equipment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvibex.essence_ascendance.equipment.WeaponActionGeometry.Pose;

import net.fabricmc.loader.standin.FabricLoaderStandIn;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The blade's frame and boxes, the glaive's timing and ranges, and the rigid-arm grip. */
class WeaponActionGeometryTest {
	private static final class_243 O = class_243.field_1353;

	/**
	 * Passes when method_1022 between the two vectors is within 1.0E-9 of zero, and prints both on
	 * failure.
	 */
	private static void near(class_243 expected, class_243 actual) {
		assertEquals(0.0, expected.method_1022(actual), 1.0E-9, expected + " vs " + actual);
	}

	@Test
	void poseFrameFollowsYawPitchRollAndSweep() {
		// At yaw 0 and pitch 0 the frame is forward +z, right +x and up +y; the later checks
		// measure changes against this.
		near(new class_243(0, 0, 1), new Pose(O, 0, 0, 1).forward());
		near(new class_243(1, 0, 0), new Pose(O, 0, 0, 1).right());
		near(new class_243(0, 1, 0), new Pose(O, 0, 0, 1).up());
		// A roll of 90, the sixth argument, turns the right axis into +y.
		near(new class_243(0, 1, 0), new Pose(O, 0, 0, 1, 0, 90).right());
		Pose swept = new Pose(O, 30, 20, 1, 90, 10);
		// Sweep is the fifth argument: withSweep(0) keeps yaw 30, pitch 20 and roll 10, and
		// sweeping 90 turns forward into the unswept right and right into minus the unswept
		// forward.
		near(swept.withSweep(0).right(), swept.forward());
		near(swept.withSweep(0).forward().method_1021(-1), swept.right());
	}

	@Test
	void yawUnwrapsTheShortWayAndMotionBoundMatchesItsExample() {
		// Going from 350 to 10 is 20 degrees forward, not 340 back, so the result lands at 370
		// rather than 10.
		assertEquals(370.0, WeaponActionGeometry.unwrapYaw(350, 10), 1.0E-9);
		// An exact half-turn resolves to -180, not 180.
		assertEquals(-180.0, WeaponActionGeometry.unwrapYaw(0, 180), 1.0E-9);
		// A 90 degree yaw turn at distance 1 bounds to π/2 × 1.8839, about 2.959, checked to
		// 1.0E-3.
		assertEquals(Math.PI / 2 * 1.8839, WeaponActionGeometry.motionBound(new Pose(O, 0, 0, 1), new Pose(O, 90, 0, 1)), 1.0E-3);
	}

	@Test
	void bladeBoxesSpanTheirStatedExtentsAndSeparateOnTheirOwnAxes() {
		// At distance REST_TIP the radial blade's bounds run from -BLADE_LENGTH in field_1321 to
		// REST_TIP in field_1324.
		class_238 radial = new Pose(O, 0, 0, WeaponActionGeometry.REST_TIP).radialBlade().bounds(0);
		assertEquals(-WeaponActionGeometry.BLADE_LENGTH, radial.field_1321, 1.0E-9);
		assertEquals(WeaponActionGeometry.REST_TIP, radial.field_1324, 1.0E-9);
		// At distance 0.5 the shaft's length is exactly 0.0.
		assertEquals(0.0, new Pose(O, 0, 0, 0.5).shaft().length());
		// A box just past a tilted, rolled blade's right face: inside its world bounds, apart on its own
		// right axis only. Touching the tip face counts.
		WeaponActionGeometry.Box box = new Pose(O, -45, -30, 2, 0, 30).blade();
		// The small cube spans ±5.0E-4 around a point width() + 0.004 out from the center along
		// the blade's own right axis.
		class_243 side = box.center().method_1019(box.right().method_1021(box.width() + 0.004));
		class_238 small = new class_238(side.method_1031(-5.0E-4, -5.0E-4, -5.0E-4), side.method_1031(5.0E-4, 5.0E-4, 5.0E-4));
		assertTrue(box.bounds(0).intersects(small));
		assertFalse(box.intersects(small, 0));
		class_243 tip = new Pose(O, -45, -30, 2).tip();
		assertTrue(box.intersects(new class_238(tip, tip.method_1031(1, 1, 1)), 0));
		// Distance 2, radius 0.5, speed 1: contact from 1.5.
		class_243 ahead = new class_243(0, 0, 1);
		// The extents are half sizes: the cube reaches 0.25 ahead, so it meets the target's near
		// face at 1.75 after moving 1.75 - 0.25 = 1.5.
		var cube = new WeaponActionGeometry.Box(O, ahead, new class_243(1, 0, 0), new class_243(0, 1, 0), 0.25, 0.25, 0.25);
		class_238 target = new class_238(-0.25, -0.25, 1.75, 0.25, 0.25, 2.25);
		assertEquals(1.5, cube.firstTranslation(target, ahead, 3, 0), 1.0E-9);
		// A reach of 1 stops short of 1.5, so the result is NaN rather than the reach.
		assertTrue(Double.isNaN(cube.firstTranslation(target, ahead, 1, 0)), "out of reach");
		// A target starting at z 0.2 already overlaps the cube's front at 0.25, so contact is at
		// 0.
		assertEquals(0.0, cube.firstTranslation(new class_238(-0.25, -0.25, 0.2, 0.25, 0.25, 0.7), ahead, 3, 0), 1.0E-9);
	}

	@Test
	void glaiveTimingAndRangesFollowTheirRules() {
		// A rate giving 20 ticks: STAB recovers 10 - 0 - 4 - 2 = 4; a fast rate still leaves 1.
		assertEquals(4, GlaiveTuning.STAB.recoveryTicks(1.0));
		assertEquals(1, GlaiveTuning.SWIPE.recoveryTicks(20.0));
		// A stab reaches halfway between REST_TIP and the maximum of 5, while a swipe reaches the
		// full 5.
		assertEquals((WeaponActionGeometry.REST_TIP + 5) / 2, GlaiveTuning.stabTipDistance(5, 2), 1.0E-9);
		assertEquals(5.0, GlaiveTuning.swipeTipDistance(5, 2), 1.0E-9);
		// The swipe arc passes -60 at 1, 0 at 6 and 60 at 12.
		assertEquals(-60.0, GlaiveTuning.swipeAngle(1), 1.0E-9);
		assertEquals(0.0, GlaiveTuning.swipeAngle(6), 1.0E-9);
		assertEquals(60.0, GlaiveTuning.swipeAngle(12), 1.0E-9);
		// ActionPhases refuses a zero in the third place and a negative in the second.
		assertThrows(IllegalArgumentException.class, () -> new GlaiveTuning.ActionPhases(1, 0, 0, 1, 1));
		assertThrows(IllegalArgumentException.class, () -> new GlaiveTuning.ActionPhases(1, -1, 1, 1, 1));

		// Started before the glaive is fetched from class_7923.field_41178 by id.
		FabricLoaderStandIn.start();
		class_1799 stack = new class_1799(class_7923.field_41178.method_10223(
				class_2960.method_60655("essence_ascendance", "ascendance_glaive")));
		stack.method_57379(EquipmentTierData.TIER, EquipmentTier.TRANSCENDENT);
		// TRANSCENDENT reaches 10; marking the same stack fractured drops it to 4, the latent
		// value.
		assertEquals(10.0, GlaiveTuning.maximumRange(stack));
		stack.method_57379(FracturedEquipmentData.FRACTURED, true);
		assertEquals(4.0, GlaiveTuning.maximumRange(stack), "fractured counts as latent");
	}

	@Test
	void rigidArmAimsTheShaftAtTheTargetAboutAFixedShoulder() {
		class_243 eye = new class_243(2, 65.62, 3);
		class_243 target = new class_243(4, 66, 9);
		for (class_1306 arm : class_1306.values()) {
			// field_6183 gets sign 1 and full scale, and the other arm gets sign -1 and half
			// scale, so both sides of the shoulder offset are exercised.
			int sign = arm == class_1306.field_6183 ? 1 : -1;
			double scale = sign == 1 ? 1 : 0.5;
			// Body yaw 0: the shoulder is 0.293 aside (opposite the arm sign), 0.33 down, times scale.
			class_243 shoulder = eye.method_1031(-sign * 5.0 / 16 * 15 / 16 * scale, -0.33 * scale, 0);
			Pose view = GlaiveGrip.frame(eye, 30, -40);
			Pose aimed = GlaiveGrip.rigidAim(view, 0, arm, scale, target, 7, null);
			// The aimed forward is the unit direction from the aimed pivot to the target, whatever
			// the view's yaw 30 and pitch -40.
			near(target.method_1020(aimed.pivot()).method_1029(), aimed.forward());
			// The shoulder recovered from the aimed pose equals the expected one, and a sweep of
			// 40 does not move it.
			near(shoulder, GlaiveGrip.shoulder(aimed, arm, scale));
			near(shoulder, GlaiveGrip.shoulder(GlaiveGrip.sweep(aimed, 40, arm, scale), arm, scale));
			// No target: the shaft rests along the view.
			near(view.forward(), GlaiveGrip.rigidAim(view, 0, arm, 1, null, 1, null).forward());
		}
		// A null arm takes sign -1, the same as the arm that is not field_6183.
		assertEquals(-1, GlaiveGrip.sign(null));
	}

	@Test
	void aimUnwrapsAgainstThePreviousYawAndAtHandKeepsTheTip() {
		Pose view = GlaiveGrip.frame(O, 0, 0);
		// A unit target 10 degrees off +z toward -x, so positive yaw turns toward -x.
		class_243 target = new class_243(-Math.sin(Math.toRadians(10)), 0, Math.cos(Math.toRadians(10)));
		// With a previous yaw of 350, the new 10 degree aim unwraps to 370 instead of jumping
		// back.
		Pose aimed = GlaiveGrip.aim(view, O, target, 3, new Pose(O, 350, 0, 1));
		assertEquals(370.0, aimed.yaw(), 1.0E-9);
		// The target (0, -1, √3) lies 30 degrees below level, which gives pitch +30.
		assertEquals(30.0, GlaiveGrip.aim(view, O, new class_243(0, -1, Math.sqrt(3)), 3, null).pitch(), 1.0E-9, "down is positive");
		// A target equal to the pivot has no direction, so the view's forward is kept.
		near(GlaiveGrip.frame(O, 30, 10).forward(), GlaiveGrip.aim(GlaiveGrip.frame(O, 30, 10), O, O, 1, null).forward());
		class_243 hand = new class_243(0.3, -0.2, 0.1);
		// atHand moves the pivot to the hand and holds the tip fixed, so the shaft's angle and
		// length change instead of the tip.
		Pose moved = GlaiveGrip.atHand(aimed, hand);
		near(hand, moved.pivot());
		near(aimed.tip(), moved.tip());
	}
}
