/*
 * Defines the blade's size in pixel units and a Pose record that builds forward, right and up
 * directions, tip and attachment points, and oriented boxes for the blade and shaft. A Pose is
 * made from a pivot, yaw, pitch, sweep and roll angles, and a tip distance. Static helpers
 * interpolate poses field by field, unwrap yaw across the ±180 boundary, and bound how far any
 * blade point can move between two poses, which sets the collision probe count. Box stores an
 * oriented box as a center, three axes and half extents. It is tested against axis-aligned boxes
 * on fifteen candidate separating axes, either at rest or while moving along a direction.
 */
package com.telvibex.essence_ascendance.equipment;

import java.util.List;

import net.minecraft.class_238;
import net.minecraft.class_243;

/** Dimensions and orientation math for the blade and its interaction volumes. */
public final class WeaponActionGeometry {
    public static final double PIXEL = 1.0D / 32.0D;
    /**
     * About 0.02210; the blade measurements below are whole multiples of it.
     */
    public static final double DIAGONAL_PIXEL = PIXEL / Math.sqrt(2.0D);

    /**
     * About 0.6409 long and 0.2431 wide.
     */
    public static final double BLADE_LENGTH = 29.0D * DIAGONAL_PIXEL;
    public static final double BLADE_WIDTH = 11.0D * DIAGONAL_PIXEL;
    public static final double BLADE_SIDE_OFFSET = 0.5D * DIAGONAL_PIXEL;
    public static final double THICKNESS = PIXEL;
    public static final double SHAFT_WIDTH = 3.0D * DIAGONAL_PIXEL;

    /**
     * GRIP_OFFSET ≈ 0.3094, so REST_ATTACHMENT = 16 diagonal pixels ≈ 0.3536 and REST_TIP = 45
     * diagonal pixels ≈ 0.9944.
     */
    public static final double GRIP_OFFSET = 14.0D * DIAGONAL_PIXEL;
    public static final double REST_ATTACHMENT = 30.0D * DIAGONAL_PIXEL - GRIP_OFFSET;
    public static final double REST_TIP = REST_ATTACHMENT + BLADE_LENGTH;

    public static final double CONTACT_TOLERANCE = 1.0D / 4096.0D;
    public static final double BROAD_PHASE_MOTION = 0.5D;

    private WeaponActionGeometry() {
    }

    public record Knot(double fraction, Pose pose) {
    }

    /**
     * All angles are in degrees. tipDistance runs from the pivot along forward(); sweepDegrees
     * turns forward toward right within the aim plane, and roll turns the right axis about the aim
     * direction.
     */
    public record Pose(class_243 pivot, double yaw, double pitch, double tipDistance, double sweepDegrees,
            double roll) {
        public Pose(class_243 pivot, double yaw, double pitch, double tipDistance) {
            this(pivot, yaw, pitch, tipDistance, 0.0D, 0.0D);
        }

        public Pose(class_243 pivot, double yaw, double pitch, double tipDistance, double sweepDegrees) {
            this(pivot, yaw, pitch, tipDistance, sweepDegrees, 0.0D);
        }

        /**
         * Unit vector: yaw 0, pitch 0 gives (0, 0, 1), yaw 90 gives (−1, 0, 0), and pitch 90 gives
         * (0, −1, 0), so positive pitch aims down.
         */
        private class_243 aimForward() {
            double yawRad = Math.toRadians(yaw);
            double pitchRad = Math.toRadians(pitch);
            return new class_243(
                    -Math.sin(yawRad) * Math.cos(pitchRad),
                    -Math.sin(pitchRad),
                    Math.cos(yawRad) * Math.cos(pitchRad)
            );
        }

        /**
         * The horizontal reference (cos yaw, 0, sin yaw) has a zero dot product with aimForward.
         * Crossing the two gives the up reference: at yaw 0, pitch 0 that is (0, 0, 1) × (1, 0, 0)
         * = (0, 1, 0). Roll then blends right toward up; roll 90 makes right point straight up.
         */
        private class_243 aimRight() {
            double yawRad = Math.toRadians(yaw);
            double rollRad = Math.toRadians(roll);
            class_243 rightReference = new class_243(Math.cos(yawRad), 0.0D, Math.sin(yawRad));
            class_243 upReference = aimForward().method_1036(rightReference);
            return rightReference.method_1021(Math.cos(rollRad)).method_1019(upReference.method_1021(Math.sin(rollRad)));
        }

        public class_243 forward() {
            double sweepRad = Math.toRadians(sweepDegrees);
            // Rotates the aim direction toward aimRight by the sweep angle, so sweep 90 gives
            // aimRight itself.
            return aimForward().method_1021(Math.cos(sweepRad)).method_1019(aimRight().method_1021(Math.sin(sweepRad)));
        }

        public class_243 right() {
            double sweepRad = Math.toRadians(sweepDegrees);
            // Uses the same rotation as forward(), so right stays perpendicular to it; sweep 90
            // gives −aimForward, and up() is unchanged by sweep.
            return aimRight().method_1021(Math.cos(sweepRad)).method_1020(aimForward().method_1021(Math.sin(sweepRad)));
        }

        public class_243 up() {
            return forward().method_1036(right());
        }

        public class_243 tip() {
            return pivot.method_1019(forward().method_1021(tipDistance));
        }

        public class_243 attachment() {
            // One blade length back from the tip; when tipDistance is under 0.6409 this point lies
            // behind the pivot.
            return pivot.method_1019(forward().method_1021(tipDistance - BLADE_LENGTH));
        }

        public Pose withDistance(double distance) {
            // Negative distances clamp to 0, so a contact can never push the tip behind the pivot.
            return new Pose(pivot, yaw, pitch, Math.max(0.0D, distance), sweepDegrees, roll);
        }

        public Pose withSweep(double degrees) {
            return new Pose(pivot, yaw, pitch, tipDistance, degrees, roll);
        }

        /** Blade-width box reaching from one blade length behind the pivot to the tip. */
        public Box radialBlade() {
            // With tipDistance 1.0, the center sits 0.1796 along forward with half length 0.8204,
            // spanning −0.6409 to 1.0. Like blade(), the box is shifted sideways by
            // BLADE_SIDE_OFFSET.
            return new Box(
                    pivot.method_1019(forward().method_1021((tipDistance - BLADE_LENGTH) / 2.0D))
                            .method_1019(right().method_1021(BLADE_SIDE_OFFSET)),
                    forward(),
                    right(),
                    up(),
                    (tipDistance + BLADE_LENGTH) / 2.0D,
                    BLADE_WIDTH / 2.0D,
                    THICKNESS / 2.0D
            );
        }

        /** Box covering the blade between its attachment point and the tip. */
        public Box blade() {
            // Half extents are half the blade's length, width and thickness, centered half a blade
            // length before the tip.
            return new Box(
                    pivot.method_1019(forward().method_1021(tipDistance - BLADE_LENGTH / 2.0D))
                            .method_1019(right().method_1021(BLADE_SIDE_OFFSET)),
                    forward(),
                    right(),
                    up(),
                    BLADE_LENGTH / 2.0D,
                    BLADE_WIDTH / 2.0D,
                    THICKNESS / 2.0D
            );
        }

        public Box shaft() {
            // Runs from the pivot to the attachment point. It is zero length when the tip is
            // within one blade length, and unlike the blade it has no side offset.
            double length = Math.max(0.0D, tipDistance - BLADE_LENGTH);
            return new Box(
                    pivot.method_1019(forward().method_1021(length / 2.0D)),
                    forward(),
                    right(),
                    up(),
                    length / 2.0D,
                    SHAFT_WIDTH / 2.0D,
                    THICKNESS / 2.0D
            );
        }
    }

    public static double unwrapYaw(double previous, double next) {
        // Java's % keeps the sign of the dividend, so both corrections are needed to land in
        // [−180, 180). From 170 to −170, the delta −340 becomes 20, giving 190; from 10 to 370, it
        // gives 10.
        double delta = (next - previous) % 360.0D;
        if (delta >= 180.0D) delta -= 360.0D;
        if (delta < -180.0D) delta += 360.0D;
        return previous + delta;
    }

    public static Pose interpolate(Pose start, Pose end, double fraction) {
        // Each field is interpolated linearly with no wrapping, so yaw from 170 to −170 turns 340
        // degrees through 0 unless the end yaw was first unwrapped to 190.
        return new Pose(
                start.pivot.method_35590(end.pivot, fraction),
                start.yaw + (end.yaw - start.yaw) * fraction,
                start.pitch + (end.pitch - start.pitch) * fraction,
                start.tipDistance + (end.tipDistance - start.tipDistance) * fraction,
                start.sweepDegrees + (end.sweepDegrees - start.sweepDegrees) * fraction,
                start.roll + (end.roll - start.roll) * fraction
        );
    }

    /** Conservative upper bound for any point on the sampled blade over one path segment. */
    public static double motionBound(Pose start, Pose end) {
        // Sums pivot travel, tip-distance change, and the total angle change in radians times a
        // lever arm of the larger tip distance plus blade length and width. With a fixed pivot,
        // tipDistance 1.0 and a 90 degree yaw change, this gives π/2 × 1.884 ≈ 2.96, which means 8
        // probes at 0.4 each.
        return start.pivot.method_1022(end.pivot)
                + Math.abs(start.tipDistance - end.tipDistance)
                + Math.toRadians(Math.abs(end.yaw - start.yaw)
                + Math.abs(end.pitch - start.pitch)
                + Math.abs(end.sweepDegrees - start.sweepDegrees)
                + Math.abs(end.roll - start.roll))
                * (Math.max(start.tipDistance, end.tipDistance) + BLADE_LENGTH + BLADE_WIDTH);
    }

    /** Oriented box with separating-axis tests against axis-aligned boxes. */
    public record Box(
            class_243 center,
            class_243 forward,
            class_243 right,
            class_243 up,
            double length,
            double width,
            double thickness
    ) {
        public List<class_243> axes() {
            return List.of(forward, right, up);
        }

        public class_238 bounds(double tolerance) {
            // Along each world axis, the half size is the sum of the three box axes' components
            // there, each times its half extent, plus the tolerance, which gives the tightest
            // axis-aligned box around the oriented one.
            double dx = Math.abs(forward.field_1352) * length
                    + Math.abs(right.field_1352) * width
                    + Math.abs(up.field_1352) * thickness
                    + tolerance;
            double dy = Math.abs(forward.field_1351) * length
                    + Math.abs(right.field_1351) * width
                    + Math.abs(up.field_1351) * thickness
                    + tolerance;
            double dz = Math.abs(forward.field_1350) * length
                    + Math.abs(right.field_1350) * width
                    + Math.abs(up.field_1350) * thickness
                    + tolerance;
            return new class_238(
                    center.field_1352 - dx,
                    center.field_1351 - dy,
                    center.field_1350 - dz,
                    center.field_1352 + dx,
                    center.field_1351 + dy,
                    center.field_1350 + dz
            );
        }

        public boolean intersects(class_238 box, double tolerance) {
            // Checks the three world axes, the three box axes, and the nine cross products of the
            // two sets; any axis on which the projections don't overlap proves the boxes are
            // apart.
            class_243 delta = box.method_1005().method_1020(center);
            List<class_243> worldAxes = List.of(new class_243(1.0D, 0.0D, 0.0D), new class_243(0.0D, 1.0D, 0.0D),
                    new class_243(0.0D, 0.0D, 1.0D));

            for (class_243 axis : worldAxes) {
                if (separates(axis, delta, box, tolerance)) {
                    return false;
                }
            }

            for (class_243 blade : axes()) {
                if (separates(blade, delta, box, tolerance)) {
                    return false;
                }

                for (class_243 world : worldAxes) {
                    class_243 axis = blade.method_1036(world);
                    if (separates(axis, delta, box, tolerance)) {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Smallest translation along {@code direction}, within [0, maximum], at which this box
         * touches {@code target}, or {@code NaN} when it does not touch it in that range.
         */
        public double firstTranslation(class_238 target, class_243 direction, double maximum, double tolerance) {
            // The interval starts at [0, maximum] and each axis narrows it to the times when the
            // projections overlap. An empty interval on any axis means no contact, and otherwise
            // its lower end is the first touch. Times are in multiples of direction's length.
            double[] interval = {0.0D, maximum};
            class_243 delta = target.method_1005().method_1020(center);
            List<class_243> worldAxes = List.of(new class_243(1.0D, 0.0D, 0.0D), new class_243(0.0D, 1.0D, 0.0D),
                    new class_243(0.0D, 0.0D, 1.0D));

            for (class_243 axis : worldAxes) {
                if (!translationAxis(axis, delta, target, direction, tolerance, interval)) {
                    return Double.NaN;
                }
            }
            for (class_243 blade : axes()) {
                if (!translationAxis(blade, delta, target, direction, tolerance, interval)) {
                    return Double.NaN;
                }
                for (class_243 world : worldAxes) {
                    class_243 axis = blade.method_1036(world);
                    if (!translationAxis(axis, delta, target, direction, tolerance, interval)) {
                        return Double.NaN;
                    }
                }
            }
            return interval[0];
        }

        private boolean translationAxis(
                class_243 axis,
                class_243 delta,
                class_238 target,
                class_243 direction,
                double tolerance,
                double[] interval
        ) {
            // Cross products of near-parallel axes vanish and give no direction, so they are
            // skipped. distance, speed and radius all scale with the axis length, so an axis that
            // isn't unit length still gives correct times.
            double magnitude = axis.method_1033();
            if (magnitude < 1.0E-10D) {
                return true;
            }
            double radius = projectedRadius(axis, target, tolerance);
            double distance = delta.method_1026(axis);
            double speed = direction.method_1026(axis);
            // Without motion along this axis, the boxes must already overlap on it, or they never
            // touch.
            if (Math.abs(speed) < 1.0E-12D) {
                return Math.abs(distance) <= radius + 1.0E-10D;
            }

            // With distance 2, radius 0.5 and speed 1, contact starts at 1.5 and ends at 2.5; a
            // negative speed swaps the two, so min and max sort them.
            double enter = (distance - radius) / speed;
            double leave = (distance + radius) / speed;
            interval[0] = Math.max(interval[0], Math.min(enter, leave));
            interval[1] = Math.min(interval[1], Math.max(enter, leave));
            return interval[0] <= interval[1] + 1.0E-10D;
        }

        private boolean separates(class_243 axis, class_243 delta, class_238 box, double tolerance) {
            // The projected offset and the projected radius both scale with the axis length, so
            // the comparison holds for cross-product axes that aren't unit length; 1e-10 adds
            // slack so touching boxes count as intersecting.
            double magnitude = axis.method_1033();
            if (magnitude < 1.0E-10D) {
                return false;
            }

            double distance = Math.abs(delta.method_1026(axis));
            double radius = projectedRadius(axis, box, tolerance);
            return distance > radius + 1.0E-10D;
        }

        private double projectedRadius(class_243 axis, class_238 box, double tolerance) {
            // The oriented box's half extents are projected onto the axis. The tolerance is scaled
            // by the axis length to stay in the same units, and the target's extents are halved
            // and weighted by the axis's x, y and z components.
            return Math.abs(axis.method_1026(forward)) * length
                    + Math.abs(axis.method_1026(right)) * width
                    + Math.abs(axis.method_1026(up)) * thickness
                    + tolerance * axis.method_1033()
                    + Math.abs(axis.field_1352) * box.method_17939() / 2.0D
                    + Math.abs(axis.field_1351) * box.method_17940() / 2.0D
                    + Math.abs(axis.field_1350) * box.method_17941() / 2.0D;
        }
    }
}
