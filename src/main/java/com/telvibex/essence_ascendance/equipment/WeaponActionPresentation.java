/*
 * Prepares replicated weapon-action states for display on the client. wireKnots thins a knot path
 * down to the payload limit. Timeline turns one action's received states into time-stamped
 * samples, so that frame can blend a pose for any render moment. The clock is anchored at the
 * first state's tick and the moment it was received, each state's knots are spread over the ticks
 * since the previous state, and the start of retraction is recorded. States have to be added in
 * increasing sampledAt order.
 */
package com.telvibex.essence_ascendance.equipment;

import java.util.ArrayList;
import java.util.List;

/** Turns replicated weapon-action states into what the client shows. */
public final class WeaponActionPresentation {
    /** The most knots a state carries on the wire; the payload's reader refuses more. */
    public static final int MAXIMUM_WIRE_KNOTS = 256;

    private WeaponActionPresentation() {
    }

    /** The blade is away from rest while it moves out, sweeps or comes back. */
    public static boolean extended(WeaponActionRuntime.Phase phase) {
        // Any phase other than these four counts as at rest.
        return phase == WeaponActionRuntime.Phase.OUTWARD || phase == WeaponActionRuntime.Phase.EXTEND
                || phase == WeaponActionRuntime.Phase.SWEEP || phase == WeaponActionRuntime.Phase.RETRACT;
    }

    /**
     * At most MAXIMUM_WIRE_KNOTS knots, spread evenly and keeping the first and last; a list that
     * already fits is returned as it is, so reducing twice changes nothing.
     */
    public static List<WeaponActionGeometry.Knot> wireKnots(List<WeaponActionGeometry.Knot> knots) {
        // A path that already fits is returned untouched, as the same list.
        if (knots.size() <= MAXIMUM_WIRE_KNOTS) return knots;
        List<WeaponActionGeometry.Knot> reduced = new ArrayList<>(MAXIMUM_WIRE_KNOTS);
        for (int i = 0; i < MAXIMUM_WIRE_KNOTS; i++) {
            // Index i maps to round(i*(n-1)/255). With 511 knots the step is exactly 2, so i=0
            // gives 0 and i=255 gives 510, keeping both ends. With more than 256 knots the step is
            // above 1, so no knot is picked twice.
            reduced.add(knots.get((int) Math.round(i * (knots.size() - 1) / (double) (MAXIMUM_WIRE_KNOTS - 1))));
        }
        // The reduced list cannot be modified, unlike a list that already fit and is returned as
        // given.
        return List.copyOf(reduced);
    }

    /** The pose and phase shown at one action time. */
    public record Frame(WeaponActionGeometry.Pose pose, WeaponActionRuntime.Phase phase, double time) {
    }

    private record Sample(double time, WeaponActionGeometry.Pose pose, WeaponActionRuntime.Phase phase) {
    }

    /**
     * One action's received states laid out on the action clock. A state sampled at tick S carries
     * the path since the previous state's tick (the first state: since S - 1), its knot fractions
     * spread over that span. Playback runs one tick behind the newest estimate so it moves through
     * paths already received instead of waiting at their end.
     */
    public static final class Timeline {
        /**
         * Samples are kept in non-decreasing time order, which add preserves.
         */
        private final List<Sample> samples = new ArrayList<>();
        private final long startSampledAt;
        /**
         * Together with startSampledAt, this ties the client's tick count to the server tick of
         * the first state.
         */
        private final long receivedAt;
        private long lastSampledAt;
        /**
         * NaN until the first RETRACT state arrives; set once and never moved afterwards.
         */
        private double retractAt = Double.NaN;

        public Timeline(WeaponActionRuntime.Snapshot state, long receivedAt) {
            this.startSampledAt = state.sampledAt();
            this.receivedAt = receivedAt;
            // The first state's span starts one tick earlier, so its knots cover tick S-1 to S.
            this.lastSampledAt = state.sampledAt() - 1;
            add(state);
        }

        /**
         * Appends a later state's knots (older states are refused before they get here). A knot at
         * or before the last sample's time replaces it, so a state resent within the same tick (a
         * cancel, say) updates the end instead of going back.
         */
        public void add(WeaponActionRuntime.Snapshot state) {
            long from = lastSampledAt;
            for (WeaponActionGeometry.Knot knot : state.knots()) {
                // A knot's fraction places it between the previous sampled tick and this one:
                // previous 10, this 14 and fraction 0.25 give time 11.
                double time = from + knot.fraction() * (state.sampledAt() - from);
                // A time not after the last sample takes that sample's place, at the sample's
                // time, so times never go backwards.
                if (!samples.isEmpty() && time <= samples.getLast().time()) {
                    time = samples.getLast().time();
                    samples.removeLast();
                }
                samples.add(new Sample(time, knot.pose(), state.phase()));
            }
            // Records the time of the last sample once the first RETRACT state has been added;
            // later states leave it alone.
            if (Double.isNaN(retractAt) && state.phase() == WeaponActionRuntime.Phase.RETRACT) {
                retractAt = samples.getLast().time();
            }
            // The next state's knots start from this tick.
            lastSampledAt = state.sampledAt();
        }

        /**
         * The action time is the first state's tick plus the ticks since it was received plus the
         * partial tick, less the one tick of delay; the pose is blended between the knots around it
         * and held at either end, and the phase is that of the state the later knot came from.
         */
        public Frame frame(long now, float partial) {
            // For a first state sampled at 100 and received at client tick 500, tick 503 with
            // partial 0.5 gives an action time of 100 + 3 + 0.5 - 1 = 102.5.
            double time = startSampledAt + (now - receivedAt) + partial - 1.0D;
            // Starting before at the first sample means a time earlier than every sample meets the
            // first sample with span 0, so the first pose is held.
            Sample before = samples.getFirst();
            for (Sample after : samples) {
                if (after.time() >= time) {
                    double span = after.time() - before.time();
                    // Equal times give a span of 0, and fraction 1 then snaps to the later sample
                    // instead of dividing by zero. Samples at 102 and 103 with time 102.5 give
                    // fraction 0.5.
                    double fraction = span <= 0.0D ? 1.0D : (time - before.time()) / span;
                    return new Frame(WeaponActionGeometry.interpolate(before.pose(), after.pose(), fraction), after.phase(), time);
                }
                before = after;
            }
            // Past the last sample, the last pose and phase are held.
            return new Frame(before.pose(), before.phase(), time);
        }

        /** Action time at which the blade began to come back, or NaN before a retracting state arrived. */
        public double retractAt() {
            return retractAt;
        }
    }
}
