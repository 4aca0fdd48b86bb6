/*
 * Aims the player's arm so a held glaive's tip lands on the point given by the current
 * weapon-action pose. attack() returns that pose only when a client presentation exists for the
 * selected slot and its phase counts as extended. poseArm maps the camera-relative tip and right
 * direction into body space and subtracts the arm pivot. solve finds a rotation taking the
 * palm-plus-shaft line onto the target and twists it to match the right direction. armAngles turns
 * the rotation into three angles, which are set on the arm and copied to its paired part.
 */
package com.telvibex.essence_ascendance.client;

import com.telvibex.essence_ascendance.equipment.GlaiveGrip;
import com.telvibex.essence_ascendance.equipment.WeaponActionGeometry;
import com.telvibex.essence_ascendance.equipment.WeaponActionPresentation;
import com.telvibex.essence_ascendance.network.WeaponActionStatePayload;

import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_591;
import net.minecraft.class_630;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class GlaivePlayerAnimation {
	/**
	 * Shaft tilt in degrees that poseArm passes to solve.
	 */
	public static final float ATTACK_TILT = 45.0F;

	private GlaivePlayerAnimation() {
	}

	public static boolean active(class_1657 player) {
		return player.method_5805() && !player.method_7325() && GlaiveRenderer.held(player);
	}

	public static WeaponActionGeometry.Pose attack(class_1657 player, float partialTick) {
		WeaponActionStatePayload.ClientState presentation = WeaponActionStatePayload.presentation(player);
		if (presentation == null || presentation.state().selectedSlot() != player.method_31548().field_7545
				|| !WeaponActionPresentation.extended(presentation.phase(player.method_37908().method_8510(), partialTick))) {
			return null;
		}
		return presentation.pose(player.method_37908().method_8510(), partialTick);
	}

	public static Vector3f palm(class_1306 side) {
		// The side offset is one sixteenth, signed by GlaiveGrip.sign, and the height is half a
		// unit.
		return new Vector3f(-GlaiveGrip.sign(side) / 16.0F, 0.5F, 0.0F);
	}

	/**
	 * Unit vector in the y-z plane: 45 gives (0, 0.707, -0.707) and 0 gives (0, 0, -1).
	 */
	public static Vector3f shaft(float tiltDegrees) {
		double radians = Math.toRadians(tiltDegrees);
		return new Vector3f(0.0F, (float) Math.sin(radians), -(float) Math.cos(radians));
	}

	/**
	 * distance is how far along the shaft from the palm the tip sits; reachable is true only when
	 * that point's length matches the target's.
	 */
	public record Solution(Quaternionf rotation, float distance, boolean reachable) {
	}

	/**
	 * Breaks the normalized rotation matrix into three angles. When side is near zero the third
	 * angle is fixed at 0 and the first comes from m21 and m11. The identity matrix gives (0, 0,
	 * 0).
	 */
	public static Vector3f armAngles(Quaternionf orientation) {
		Matrix3f matrix = new Matrix3f().rotation(new Quaternionf(orientation).normalize());
		double side = Math.hypot(matrix.m00(), matrix.m01());
		float x = (float) Math.atan2(-matrix.m02(), side);
		if (side < 1.0e-6) {
			return new Vector3f((float) Math.atan2(-matrix.m21(), matrix.m11()), x, 0.0F);
		}
		return new Vector3f((float) Math.atan2(matrix.m12(), matrix.m22()), x, (float) Math.atan2(matrix.m01(), matrix.m00()));
	}

	public static Solution solve(Vector3f tipTarget, Vector3f targetRight, class_1306 side, float tiltDegrees) {
		Vector3f palm = palm(side);
		Vector3f shaft = shaft(tiltDegrees);
		// Solves |palm + d*shaft| = |tip| as a quadratic, d = -along + sqrt(|tip|² -
		// perpendicular), clamped at 0. At tilt 45 with palm (±1/16, 0.5, 0) and a tip of length
		// 1: along ≈ 0.354, perpendicular ≈ 0.129, d ≈ 0.579.
		float along = palm.dot(shaft);
		float perpendicular = Math.max(0.0F, palm.lengthSquared() - along * along);
		float distance = Math.max(0.0F, -along + (float) Math.sqrt(Math.max(0.0F, tipTarget.lengthSquared() - perpendicular)));
		Vector3f source = new Vector3f(shaft).mul(distance).add(palm).normalize();
		// A near-zero target falls back to the shaft direction, so a zero vector is never
		// normalized.
		Vector3f target = tipTarget.lengthSquared() < 1.0e-10F ? new Vector3f(shaft) : new Vector3f(tipTarget).normalize();
		Quaternionf rotation = new Quaternionf().rotationTo(source, target);
		// Since source is unit length, subtracting source.x times source removes the x axis's
		// component along source.
		Vector3f sourceRight = new Vector3f(1.0F, 0.0F, 0.0F).fma(-source.x, source);
		sourceRight.normalize();
		Vector3f currentRight = rotation.transform(sourceRight);
		// Projects targetRight onto the plane normal to target. The twist about target is skipped
		// when the projection nearly vanishes.
		Vector3f desiredRight = new Vector3f(targetRight).fma(-targetRight.dot(target), target);
		if (desiredRight.lengthSquared() > 1.0e-8F) {
			desiredRight.normalize();
			float twist = (float) Math.atan2(target.dot(new Vector3f(currentRight).cross(desiredRight)), currentRight.dot(desiredRight));
			rotation.premul(new Quaternionf().rotationAxis(twist, target));
		}
		boolean reachable = Math.abs(new Vector3f(shaft).mul(distance).add(palm).length() - tipTarget.length()) < 1.0e-5F;
		return new Solution(rotation, distance, reachable);
	}

	public static void model(class_1657 player, class_591<?> model, class_4587 pose, float partialTick) {
		WeaponActionGeometry.Pose attack = attack(player, partialTick);
		if (attack == null) {
			return;
		}
		// The tip is taken relative to this camera position, matching the camera-relative pose
		// stack.
		class_243 camera = class_310.method_1551().field_1773.method_19418().method_19326();
		poseArm(model, player.method_6068(), pose, camera, attack);
	}

	public static void poseArm(class_591<?> model, class_1306 side, class_4587 pose, class_243 camera, WeaponActionGeometry.Pose attack) {
		if (attack == null) {
			return;
		}
		class_630 arm = side == class_1306.field_6183 ? model.field_3401 : model.field_27433;
		// The inverted pose matrix takes camera-relative points into the model's body space.
		Matrix4f worldToBody = new Matrix4f(pose.method_23760().method_23761()).invert();
		Vector3f target = worldToBody.transformPosition(vector(attack.tip().method_1020(camera)));
		// The pivot fields are divided by 16 to match the tip's units.
		target.sub(arm.field_3657 / 16.0F, arm.field_3656 / 16.0F, arm.field_3655 / 16.0F);
		Vector3f targetRight = worldToBody.transformDirection(vector(attack.right())).normalize();
		Solution solution = solve(target, targetRight, side, GlaivePlayerAnimation.ATTACK_TILT);
		Vector3f angles = armAngles(solution.rotation());
		// The paired part picked by side copies the arm's new angles via method_17138.
		arm.method_33425(angles.x, angles.y, angles.z);
		(side == class_1306.field_6183 ? model.field_3486 : model.field_3484).method_17138(arm);
	}

	public static Vector3f vector(class_243 value) {
		return new Vector3f((float) value.field_1352, (float) value.field_1351, (float) value.field_1350);
	}
}
