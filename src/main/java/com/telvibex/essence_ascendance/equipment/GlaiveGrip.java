/*
 * Computes where a held glaive sits and points. A shoulder is placed beside and below the eye, the
 * arm is modelled as a rigid hand offset plus a 45-degree shaft, and that rigid arm is rotated so
 * the shaft reaches a target. The origin and rest entry points run the solver with no target to
 * get the resting hand. aim and rigidAim return a Pose whose yaw and roll are unwrapped against
 * the previous pose when one is given. shoulder and sweep invert the hand offset so a swept pose
 * swings about a fixed shoulder, and atHand re-aims a solved pose from another hand point while
 * keeping its tip.
 */
package com.telvibex.essence_ascendance.equipment;

import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Hand, shoulder and aim geometry for a held glaive, derived from the view pose and the
 * player's main arm.
 */
public final class GlaiveGrip {

    /** Part scale of the glaive model. */
    public static final double MODEL_SCALE = 15.0D / 16.0D;
    /** Tilt of the held shaft, in degrees. */
    public static final double ATTACK_TILT = 45.0D;

    /** Vertical drop from the eye to the shoulder, before player scaling. */
    private static final double SHOULDER_BELOW_EYE = 0.3300000000000003D;

    private GlaiveGrip() {
    }

    /** View frame at {@code origin} with the resting tip distance. */
    public static WeaponActionGeometry.Pose frame(
            final class_243 origin, final double yaw, final double pitch) {
        return new WeaponActionGeometry.Pose(origin, yaw, pitch, WeaponActionGeometry.REST_TIP);
    }

    /**
     * Returns 1 only for class_1306.field_6183 and -1 for any other value, so the negated sign
     * used below mirrors lateral offsets between the two arms.
     */
    public static int sign(final class_1306 arm) {
        return arm == class_1306.field_6183 ? 1 : -1;
    }

    /** First-person hand origin for the full yaw+pitch view frame. */
    public static class_243 origin(
            final WeaponActionGeometry.Pose view, final class_1306 main) {
        return origin(view, view.yaw(), main, 1.0D);
    }

    /** Third-person equipped-hand origin using the player's interpolated body yaw and scale. */
    public static class_243 origin(
            final class_1657 player, final float partialTick, final WeaponActionGeometry.Pose view) {
        final double bodyYaw = class_3532.method_17821(partialTick, player.field_6220, player.field_6283);
        // Unlike the first-person variant, which uses the view yaw and unit scale, this passes the
        // interpolated body yaw, the player's main arm and the player's scale.
        return origin(view, bodyYaw, player.method_6068(), player.method_55693());
    }

    /**
     * With no target the arm keeps its local 45-degree shaft and the world aim is the view's
     * forward; only the resulting hand point is kept.
     */
    private static class_243 origin(
            final WeaponActionGeometry.Pose view,
            final double bodyYaw,
            final class_1306 main,
            final double playerScale) {
        return rigidAim(view, bodyYaw, main, playerScale,
                null, WeaponActionGeometry.REST_TIP, null).pivot();
    }

    /** Resting pose at the first-person hand origin, pitched 30 degrees below the view. */
    public static WeaponActionGeometry.Pose rest(
            final WeaponActionGeometry.Pose view, final class_1306 main) {
        return new WeaponActionGeometry.Pose(
                origin(view, main), view.yaw(), view.pitch() - 30.0D,
                WeaponActionGeometry.REST_TIP);
    }

    /** Resting pose at the third-person hand origin from
     *  {@link #origin(class_1657, float, WeaponActionGeometry.Pose)}. */
    public static WeaponActionGeometry.Pose rest(
            final class_1657 player, final float partialTick,
            final WeaponActionGeometry.Pose view) {
        return new WeaponActionGeometry.Pose(
                origin(player, partialTick, view), view.yaw(), view.pitch() - 30.0D,
                WeaponActionGeometry.REST_TIP);
    }

    /** Aims the grip from the view's yaw at unit player scale. */
    public static WeaponActionGeometry.Pose aim(
            final WeaponActionGeometry.Pose view, final class_1306 main,
            final class_243 target, final double maximumDistance,
            final WeaponActionGeometry.Pose previous) {
        return rigidAim(view, view.yaw(), main, 1.0D, target, maximumDistance, previous);
    }

    /**
     * Solves a rigid arm. The shoulder sits 5/16 model units to the side of the view pivot and
     * SHOULDER_BELOW_EYE below it, both scaled by playerScale, and the hand is a fixed local
     * offset from that shoulder. The arm is rotated so its extended shaft points from the shoulder
     * at the target. The shaft's yaw and pitch and the blade's roll are then read back against the
     * previous pose.
     */
    public static WeaponActionGeometry.Pose rigidAim(
            final WeaponActionGeometry.Pose view, final double bodyYaw, final class_1306 main,
            final double playerScale, final class_243 target, final double maximumDistance,
            final WeaponActionGeometry.Pose previous) {
        // Zero pitch keeps the side offset level, and using body yaw lets a third-person shoulder
        // follow the body rather than the head.
        final WeaponActionGeometry.Pose resting = frame(view.pivot(), bodyYaw, 0.0D);
        final class_243 shoulder = view.pivot()
                .method_1019(resting.right().method_1021(-sign(main) * (5.0D / 16.0D) * MODEL_SCALE * playerScale))
                .method_1031(0.0D, -SHOULDER_BELOW_EYE * playerScale, 0.0D);
        final double tilt = Math.toRadians(ATTACK_TILT);
        final class_243 upperArm = new class_243(0.0D, Math.sin(tilt), -Math.cos(tilt));
        final class_243 localHand = new class_243(-sign(main) / 16.0D, 0.5D, 0.0D)
                .method_1021(MODEL_SCALE * playerScale);
        // Extend along the shaft until the hand's distance from the shoulder matches the target's,
        // then rotate the rigid arm so that extended direction points at the target.
        final class_243 localAim;
        final class_243 worldAim;
        if (target == null) {
            localAim = upperArm;
            worldAim = view.forward();
        } else {
            final class_243 offset = target.method_1020(shoulder);
            // along is the hand's projection on the shaft and lateralSquared its squared
            // perpendicular distance. A point travel further along the shaft therefore lies at
            // sqrt(lateralSquared + (along+travel)^2) from the shoulder, and solving that for the
            // offset length gives travel. At unit scale with sign 1 the hand is (-0.0586, 0.469,
            // 0), so along ≈ 0.331 and lateralSquared ≈ 0.113; a target 3 away gives side ≈ 2.981
            // and travel ≈ 2.650.
            final double along = localHand.method_1026(upperArm);
            final double lateralSquared = localHand.method_1027() - along * along;
            // The max calls cover a target nearer than the lateral offset, and stop travel from
            // going negative, which would pull the shaft point back behind the hand.
            final double side = Math.sqrt(Math.max(0.0D, offset.method_1027() - lateralSquared));
            final double travel = Math.max(0.0D, -along + side);
            localAim = localHand.method_1019(upperArm.method_1021(travel)).method_1029();
            // A target at the shoulder has no direction, so the view's forward is used instead.
            worldAim = offset.method_1027() < 1.0E-12D ? view.forward() : offset.method_1029();
        }

        // Removing the aim component from the local x axis gives a right axis perpendicular to
        // localAim; worldRight is built the same way from the view's right.
        class_243 localRight = new class_243(1.0D, 0.0D, 0.0D)
                .method_1020(localAim.method_1021(localAim.field_1352))
                .method_1029();
        class_243 worldRight = view.right()
                .method_1020(worldAim.method_1021(view.right().method_1026(worldAim)))
                .method_1029();
        // When the view's right is nearly parallel to the aim its projection collapses, so the
        // right axis is rebuilt from the view's up crossed with the aim.
        if (worldRight.method_1027() < 0.5D) {
            worldRight = view.up().method_1036(worldAim).method_1029();
        }
        final class_243 localUp = localAim.method_1036(localRight);
        final class_243 worldUp = worldAim.method_1036(worldRight);
        // rotate carries localAim onto worldAim, so the extended shaft point lands on the
        // shoulder-to-target line. pivot is the rotated hand, tip the rotated shaft direction and
        // blade the rotated local x axis.
        final class_243 pivot = shoulder.method_1019(
                rotate(localHand, localRight, localUp, localAim,
                        worldRight, worldUp, worldAim));
        final class_243 tip = rotate(upperArm, localRight, localUp, localAim,
                worldRight, worldUp, worldAim);
        final class_243 blade = rotate(new class_243(1.0D, 0.0D, 0.0D), localRight, localUp, localAim,
                worldRight, worldUp, worldAim);
        final WeaponActionGeometry.Pose aimed = aim(view, pivot, pivot.method_1019(tip),
                maximumDistance, previous);
        final WeaponActionGeometry.Pose basis =
                new WeaponActionGeometry.Pose(pivot, aimed.yaw(), aimed.pitch(), maximumDistance);
        // Roll is the blade's angle in the aimed basis' right/up plane: a blade along basis right
        // gives 0, and one along basis up gives 90.
        final double deltaRoll = Math.toDegrees(Math.atan2(
                blade.method_1026(basis.up()), blade.method_1026(basis.right())));
        return new WeaponActionGeometry.Pose(pivot, aimed.yaw(), aimed.pitch(), maximumDistance,
                0.0D, WeaponActionGeometry.unwrapYaw(
                        previous == null ? 0.0D : previous.roll(), deltaRoll));
    }

    /**
     * Takes value's coefficients on the local basis and rebuilds the vector from the same
     * coefficients on the world basis.
     */
    private static class_243 rotate(
            final class_243 value, final class_243 localRight, final class_243 localUp,
            final class_243 localAim, final class_243 worldRight, final class_243 worldUp,
            final class_243 worldAim) {
        return worldRight.method_1021(value.method_1026(localRight))
                .method_1019(worldUp.method_1021(value.method_1026(localUp)))
                .method_1019(worldAim.method_1021(value.method_1026(localAim)));
    }

    public static class_243 shoulder(
            final WeaponActionGeometry.Pose weapon, final class_1306 main, final double scale) {
        return weapon.pivot().method_1020(armOffset(weapon, main, scale));
    }

    /**
     * Hand position relative to the shoulder in the weapon's own frame: 1/16 toward the off side,
     * down by 0.5·cos45 and forward by 0.5·sin45, all scaled by MODEL_SCALE·scale. shoulder
     * subtracts this offset and sweep adds it back onto a swept frame.
     */
    private static class_243 armOffset(
            final WeaponActionGeometry.Pose weapon, final class_1306 main, final double scale) {
        final double tilt = Math.toRadians(ATTACK_TILT);
        return weapon.right().method_1021(-sign(main) / 16.0D)
                .method_1019(weapon.up().method_1021(-0.5D * Math.cos(tilt)))
                .method_1019(weapon.forward().method_1021(0.5D * Math.sin(tilt)))
                .method_1021(MODEL_SCALE * scale);
    }

    public static WeaponActionGeometry.Pose sweep(
            final WeaponActionGeometry.Pose aim, final double degrees, final class_1306 main,
            final double scale) {
        // The shoulder comes from the unswept pose, so the sweep swings the hand around a fixed
        // shoulder; tip distance, sweep and roll are copied from the swept pose.
        final class_243 shoulder = shoulder(aim, main, scale);
        final WeaponActionGeometry.Pose swept = aim.withSweep(degrees);
        return new WeaponActionGeometry.Pose(
                shoulder.method_1019(armOffset(swept, main, scale)),
                swept.yaw(), swept.pitch(), swept.tipDistance(),
                swept.sweepDegrees(), swept.roll());
    }

    public static WeaponActionGeometry.Pose aim(
            final WeaponActionGeometry.Pose view, final class_243 pivot, final class_243 target,
            final double maximumDistance, final WeaponActionGeometry.Pose previous) {
        // A null target, or one at the pivot, falls back to the view's forward; the 0.5
        // squared-length test catches a direction that did not normalize to unit length.
        class_243 aim = target == null ? view.forward() : target.method_1020(pivot).method_1029();
        if (aim.method_1027() < 0.5D) {
            aim = view.forward();
        }
        // For yaw = atan2(-x, z) and pitch = asin(-y), the direction (0,0,1) gives yaw 0 and pitch
        // 0, (-1,0,0) gives yaw 90, and (0,-1,0) gives pitch 90. The clamp keeps asin's argument
        // in range despite rounding.
        final double yaw = Math.toDegrees(Math.atan2(-aim.field_1352, aim.field_1350));
        final double pitch = Math.toDegrees(Math.asin(Math.clamp(-aim.field_1351, -1.0D, 1.0D)));
        final WeaponActionGeometry.Pose basis =
                new WeaponActionGeometry.Pose(pivot, yaw, pitch, maximumDistance);

        // Roll keeps the blade's right axis as close as possible to the view's right axis.
        class_243 right = view.right().method_1020(aim.method_1021(view.right().method_1026(aim))).method_1029();
        if (right.method_1027() < 0.5D) {
            right = view.up().method_1036(aim).method_1029();
        }
        final double roll = Math.toDegrees(Math.atan2(
                right.method_1026(basis.up()), right.method_1026(basis.right())));
        // Yaw goes through unwrapYaw with the previous pose's yaw as its reference, or the view's
        // yaw when there is none. Roll's reference is the previous roll, or 0. Sweep is reset to
        // 0.
        return new WeaponActionGeometry.Pose(pivot,
                WeaponActionGeometry.unwrapYaw(previous == null ? view.yaw() : previous.yaw(), yaw),
                pitch, maximumDistance, 0.0D,
                WeaponActionGeometry.unwrapYaw(
                        previous == null ? 0.0D : previous.roll(), roll));
    }

    /** Keep {@code hand} as the pivot while retaining {@code solved}'s tip. */
    public static WeaponActionGeometry.Pose atHand(
            final WeaponActionGeometry.Pose solved, final class_243 hand) {
        // A hand within 1e-6 of the current pivot returns the pose unchanged.
        if (solved.pivot().method_1025(hand) < 1.0E-12D) {
            return solved;
        }
        final class_243 front = solved.tip();
        // Re-aims from the hand to the old tip with the tip distance set to their separation, so
        // the tip stays put. solved acts as the view for the roll reference, and the null previous
        // makes yaw unwrap against solved's own yaw.
        return aim(solved, hand, front, hand.method_1022(front), null);
    }
}
