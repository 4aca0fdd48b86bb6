/*
 * Turns one blade motion between two poses into evenly spaced probes and, at each probe, finds the
 * closest terrain or entity the blade reaches from its pivot. stab stops at the first probe with a
 * hit and pulls the blade back to the contact distance. swipe records every probe into a path and
 * passes each hit to a visitor, which can end the sweep early. Both use probes for the sample
 * count and nearest for the per-probe search. They rely on WeaponActionGeometry for interpolation,
 * motion bounds and blade dimensions.
 */
package com.telvibex.essence_ascendance.equipment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;

/** Samples the blade path and finds the nearest terrain or entity hit at each probe. */
public final class WeaponActionFastCollision {
    /**
     * Largest motion bound allowed per probe step; a segment whose bound is 2.0 gets ceil(2.0 /
     * 0.4) = 5 probes.
     */
    private static final double PROBE_MOTION = 0.4D;
    private static final int MAX_PROBES_PER_SEGMENT = 48;
    /**
     * Every box is inflated by this radius before it is tested against the thin pivot-to-tip
     * segment, so that segment stands in for the blade's width; it comes to about 0.1215 + 0.03125
     * ≈ 0.1528.
     */
    private static final double BLADE_RADIUS =
            WeaponActionGeometry.BLADE_WIDTH / 2.0D + WeaponActionGeometry.PIXEL;

    private WeaponActionFastCollision() {
    }

    /**
     * Probes from fraction 0 through 1 inclusive, so the starting pose is checked too. On the
     * first hit, the trace holds three knots: the start, the probe pose, and the same fraction
     * shortened to the hit distance, so the blade retracts in place. With no hit, the trace runs
     * straight from start to end and has a null contact.
     */
    public static WeaponActionCollision.Trace stab(
            WeaponActionGeometry.Pose from,
            WeaponActionGeometry.Pose to,
            class_3222 player
    ) {
        int probes = probes(from, to);
        class_3726 context = class_3726.method_16195(player);

        for (int step = 0; step <= probes; ++step) {
            // probes is at least 1, so this never divides by zero; with 4 probes the fractions are
            // 0, 0.25, 0.5, 0.75 and 1.
            double fraction = (double) step / probes;
            WeaponActionGeometry.Pose pose = WeaponActionGeometry.interpolate(from, to, fraction);
            // false limits the entity search to the last blade length before the tip.
            Hit hit = nearest(player, context, pose, false);
            if (hit != null) {
                WeaponActionGeometry.Pose contactPose = pose.withDistance(hit.distance);
                return new WeaponActionCollision.Trace(
                        List.of(
                                new WeaponActionGeometry.Knot(0.0D, from),
                                new WeaponActionGeometry.Knot(fraction, pose),
                                new WeaponActionGeometry.Knot(fraction, contactPose)
                        ),
                        new WeaponActionCollision.Contact(fraction, contactPose, hit.candidate)
                );
            }
        }

        return new WeaponActionCollision.Trace(List.of(
                new WeaponActionGeometry.Knot(0.0D, from),
                new WeaponActionGeometry.Knot(1.0D, to)
        ), null);
    }

    /**
     * Starts at step 1 because the start pose is already the first knot and is never probed. Each
     * probe adds one knot, shortened to the hit distance when something is in reach, but a hit
     * doesn't stop the blade: the next probe uses the full interpolated pose again. Returning
     * false from the visitor ends the sweep and flags the Sweep false; otherwise every probe runs
     * and it is flagged true.
     */
    public static WeaponActionCollision.Sweep swipe(
            WeaponActionGeometry.Pose from,
            WeaponActionGeometry.Pose to,
            class_3222 player,
            Predicate<WeaponActionCollision.Contact> visitor
    ) {
        int probes = probes(from, to);
        class_3726 context = class_3726.method_16195(player);
        ArrayList<WeaponActionGeometry.Knot> path = new ArrayList<>(probes + 2);
        path.add(new WeaponActionGeometry.Knot(0.0D, from));

        for (int step = 1; step <= probes; ++step) {
            double fraction = (double) step / probes;
            WeaponActionGeometry.Pose pose = WeaponActionGeometry.interpolate(from, to, fraction);
            // true searches for entities along the whole segment from the pivot to the tip.
            Hit hit = nearest(player, context, pose, true);
            WeaponActionGeometry.Pose accepted = hit == null ? pose : pose.withDistance(hit.distance);
            path.add(new WeaponActionGeometry.Knot(fraction, accepted));
            if (hit != null && !visitor.test(new WeaponActionCollision.Contact(
                    fraction,
                    accepted,
                    hit.candidate()
            ))) {
                return new WeaponActionCollision.Sweep(List.copyOf(path), false);
            }
        }

        return new WeaponActionCollision.Sweep(List.copyOf(path), true);
    }

    /**
     * A bound of 0.1 gives ceil(0.25) = 1 probe, and a bound of 30 gives 75, which is clamped to
     * 48; a zero bound still yields 1 probe.
     */
    private static int probes(WeaponActionGeometry.Pose from, WeaponActionGeometry.Pose to) {
        return Math.clamp(
                (int) Math.ceil(WeaponActionGeometry.motionBound(from, to) / PROBE_MOTION),
                1,
                MAX_PROBES_PER_SEGMENT
        );
    }

    /**
     * distance is measured from the pivot to the point where the segment first enters the
     * candidate's box.
     */
    private record Hit(double distance, WeaponActionCollision.Candidate candidate) {
    }

    /**
     * Finds terrain first, then checks entities whose inflated boxes the blade segment crosses. An
     * entity replaces the terrain result only when it is closer by more than 1e-9, so terrain wins
     * near-ties.
     */
    private static Hit nearest(
            class_3222 player,
            class_3726 context,
            WeaponActionGeometry.Pose pose,
            boolean radialBlade
    ) {
        class_3218 level = player.method_51469();
        class_243 pivot = pose.pivot();
        class_243 exactTip = pose.tip();

        Hit terrain = class_1922.method_17744(
                pivot,
                exactTip,
                player,
                (ignored, pos) -> {
                    class_238 block = new class_238(pos);
                    // Unloaded or out-of-bounds positions count as solid terrain
                    if (!level.method_22340(pos) || !level.method_8621().method_11952(pos)
                            || level.method_31606(pos)) {
                        // The raw block box is used here, without the blade radius; when no entry
                        // point is found, the pivot itself is used, giving distance 0.
                        class_243 entry = block.method_992(pivot, exactTip).orElse(pivot);
                        return new Hit(pivot.method_1022(entry), new WeaponActionCollision.Candidate(
                                block,
                                WeaponActionCollision.Kind.UNKNOWN_TERRAIN,
                                null,
                                true
                        ));
                    }

                    class_2680 state = level.method_8320(pos);
                    // Empty blocks return null, so the walk moves on to the next position.
                    if (state.method_26215()) {
                        return null;
                    }

                    Hit exact = null;
                    class_265 shape = state.method_26194(level, pos, context);
                    // A block's shape can have several boxes; the closest inflated box the segment
                    // enters becomes the block hit.
                    for (class_238 local : shape.method_1090()) {
                        class_238 aabb = local.method_996(pos);
                        class_243 point = aabb.method_1014(BLADE_RADIUS).method_992(pivot, exactTip).orElse(null);
                        if (point == null) {
                            continue;
                        }

                        double distance = pivot.method_1022(point);
                        if (exact == null || distance < exact.distance) {
                            exact = new Hit(distance, new WeaponActionCollision.Candidate(
                                    aabb,
                                    WeaponActionCollision.Kind.BLOCK,
                                    null,
                                    true
                            ));
                        }
                    }
                    // Null when the segment touches none of the shape's boxes, so thin or partial
                    // shapes can be passed through.
                    return exact;
                },
                ignored -> null
        );

        // For stab, with tipDistance 2.0, entities are checked only from 2.0 − 0.6409 ≈ 1.359
        // onward; a tip closer than one blade length starts at the pivot.
        double startAlong = radialBlade
                ? 0.0D
                : Math.max(0.0D, pose.tipDistance() - WeaponActionGeometry.BLADE_LENGTH);
        class_243 bladeStart = pivot.method_1019(pose.forward().method_1021(startAlong));
        Hit best = terrain;

        // The query box encloses the checked part of the segment, inflated by the blade radius;
        // the player is passed as the entity to leave out of the query.
        for (class_1297 entity : level.method_8333(player,
                new class_238(bladeStart, exactTip).method_1014(BLADE_RADIUS),
                target -> target.method_5805() && !target.method_7325() && target.method_5863())) {
            class_238 box = entity.method_5829();
            class_243 point = box.method_1014(BLADE_RADIUS).method_992(bladeStart, exactTip).orElse(null);
            if (point == null) {
                continue;
            }
            // Measured from the pivot rather than bladeStart, so entity distances compare directly
            // with the terrain distance.
            double distance = pivot.method_1022(point);
            // The 1e-9 margin keeps floating-point noise from swapping near-equal candidates;
            // equal entity distances fall to the branch below, so the result doesn't depend on the
            // order the query returns entities.
            if (best == null || distance < best.distance - 1.0E-9D) {
                best = new Hit(distance, new WeaponActionCollision.Candidate(
                        box,
                        WeaponActionCollision.Kind.ENTITY,
                        entity,
                        false
                ));
            } else if (Math.abs(distance - best.distance) <= 1.0E-9D
                    && best.candidate.kind() == WeaponActionCollision.Kind.ENTITY
                    && entity.method_5667().compareTo(best.candidate.entity().method_5667()) < 0) {
                // Equal distances resolve to the lowest UUID
                best = new Hit(distance, new WeaponActionCollision.Candidate(
                        box,
                        WeaponActionCollision.Kind.ENTITY,
                        entity,
                        false
                ));
            }
        }
        return best;
    }
}
