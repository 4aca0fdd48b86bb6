/*
 * Runs a per-player melee action for weapons whose profile selects ACTION execution, checking
 * input, then stepping the weapon pose once per server tick until the action goes idle. input
 * filters by sequence, age and policy revision, and accept builds an Action and sets the gate's
 * readiness deadline. Between ticks, observeAim buffers aim poses in observed; each update
 * consumes them, traces collision between consecutive poses, and stores knots as fraction/pose
 * pairs for WeaponActionStatePayload. Contacts deal damage at most once per entity per action, and
 * any change to what valid compares cancels the action. GATES and nextIdentity are static state
 * shared by every player; clear resets both.
 */
package com.telvibex.essence_ascendance.equipment;

import com.telvibex.essence_ascendance.equipment.personalized.PersonalizedEquipmentDefinition;
import com.telvibex.essence_ascendance.equipment.personalized.PersonalizedEquipmentService;
import com.telvibex.essence_ascendance.network.WeaponActionStatePayload;
import com.telvibex.essence_ascendance.projectile.ProjectileControlMath;
import com.telvibex.essence_ascendance.skill.effect.SkillEffectRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

public final class WeaponActionRuntime {
    private WeaponActionRuntime() {}

    public enum Mode { STAB, SWIPE }
    /**
     * STAB starts in OUTWARD and SWIPE in EXTEND, then SWEEP; both go on to RETRACT and RECOVERY.
     * CANCELLED can replace any active phase. RECOVERY and CANCELLED both become IDLE once the
     * clock reaches the gate's readyAt.
     */
    public enum Phase { OUTWARD, EXTEND, SWEEP, RETRACT, RECOVERY, CANCELLED, IDLE }

    /**
     * Immutable view of the current action for syncing; readyAt comes from the gate and sampledAt
     * is the action's last processed tick.
     */
    public record Snapshot(long actionId, Mode mode, Phase phase, long acceptedAt, long readyAt, long sampledAt, int selectedSlot, EquipmentTier tier,
            double range, WeaponActionGeometry.Pose previous, WeaponActionGeometry.Pose current, List<WeaponActionGeometry.Knot> knots,
            boolean physicalContact, int contactedEntity) {
        /**
         * List.copyOf gives an unmodifiable list and throws on null knots, so later reassignment
         * of the action's knots cannot change a snapshot.
         */
        public Snapshot { knots = List.copyOf(knots); }

        /**
         * Fraction of the cooldown window that has passed; e.g. acceptedAt 100, readyAt 120, now
         * 110 gives 0.5, and now 130 clamps to 1. Math.max keeps the divisor at least 1 when both
         * ticks are equal.
         */
        public float readiness(double now) {
            return (float) Math.clamp((now - acceptedAt) / Math.max(1, readyAt - acceptedAt), 0, 1);
        }
    }

    /**
     * Keyed by player UUID. disconnected keeps the entry, so its readyAt still applies if the same
     * UUID returns before clear empties the map.
     */
    private static final Map<UUID, Gate> GATES = new HashMap<>();
    /**
     * Pre-incremented by each new Action, so the first id after a clear is 1.
     */
    private static long nextIdentity;

    /**
     * readyAt is the earliest tick a new action may start, lastInputSequence holds the highest
     * input sequence seen, and action holds the latest action even after it ends.
     */
    private static final class Gate {
        long readyAt;
        long lastInputSequence = -1L;
        Action action;
    }

    /**
     * Fields fixed at acceptance are what valid compares against the player each tick; attempted
     * records the UUIDs already offered a hit in this action.
     */
    private static final class Action {
        final long id;
        final long acceptedAt;
        final Mode mode;
        final class_1306 mainArm;
        final double playerScale;
        final class_1799 stack;
        final int slot;
        final EquipmentTier tier;
        final boolean fractured;
        final class_5321<class_1937> dimension;
        final double range;
        final String variant;
        final WeaponActionDamage.Offense offense;
        final GlaiveTuning.ActionPhases timing;
        final Set<UUID> attempted = new HashSet<>();
        long lastTick;
        /**
         * Tick at which the outward or sweep part ends. It starts at acceptance plus extension and
         * outward ticks, and a stab contact moves it back to the contact time so retraction starts
         * from there.
         */
        double outwardEnd;
        double retractDistance;
        double retractSweep;
        /**
         * primarySpent marks that a hit caused loss and makes later hits non-primary; wearSpent
         * ensures wear is applied only once per action.
         */
        boolean primarySpent;
        boolean wearSpent;
        boolean finalized;
        boolean contact;
        int contactedEntity = -1;
        Phase phase = Phase.OUTWARD;
        WeaponActionGeometry.Pose previous;
        WeaponActionGeometry.Pose current;
        /**
         * Swipe target pose without contact clamping; current may stop at a contact while desired
         * keeps following the sweep path.
         */
        WeaponActionGeometry.Pose desired;
        List<WeaponActionGeometry.Knot> knots;
        final List<WeaponActionGeometry.Pose> observed = new ArrayList<>();

        Action(class_3222 player, long now, double range, WeaponActionDamage.Offense offense, Mode mode) {
            this.id = ++nextIdentity;
            this.acceptedAt = now;
            this.lastTick = now;
            this.stack = player.method_6047();
            this.slot = player.method_31548().field_7545;
            this.tier = EquipmentTierData.tier(stack);
            this.dimension = player.method_37908().method_27983();
            this.fractured = FracturedEquipmentData.isFractured(stack);
            this.range = range;
            this.offense = offense;
            this.variant = WeaponActionRuntime.variant(player, stack);
            this.mode = mode;
            this.mainArm = player.method_6068();
            this.playerScale = player.method_55693();
            this.timing = mode == Mode.STAB ? GlaiveTuning.STAB : GlaiveTuning.SWIPE;
            this.outwardEnd = now + timing.extensionTicks() + timing.outwardTicks();
            this.phase = mode == Mode.STAB ? Phase.OUTWARD : Phase.EXTEND;
            // Start pose is the aim at REST_TIP, swept by angle 0 for a stab or swipeAngle(0) for
            // a swipe. previous, desired and current all begin equal, with one knot at fraction 0.
            this.current = GlaiveGrip.sweep(WeaponActionRuntime.pose(player, null, WeaponActionGeometry.REST_TIP, range),
                    mode == Mode.STAB ? 0.0 : GlaiveTuning.swipeAngle(0.0), mainArm, playerScale);
            this.desired = current;
            this.previous = current;
            this.knots = List.of(new WeaponActionGeometry.Knot(0.0, current));
        }
    }

    // Ticks are measured on the server's overworld clock.
    public static long now(class_3222 player) { return player.field_13995.method_30002().method_8510(); }

    /**
     * Returns null without a gate or action, but still returns a snapshot for an action that has
     * ended as IDLE or CANCELLED.
     */
    public static Snapshot snapshot(class_3222 player) {
        Gate gate = GATES.get(player.method_5667());
        if (gate == null || gate.action == null) return null;
        Action action = gate.action;
        return new Snapshot(action.id, action.mode, action.phase, action.acceptedAt, gate.readyAt, action.lastTick, action.slot,
                action.tier, action.range, action.previous, action.current, action.knots, action.contact, action.contactedEntity);
    }

    private static WeaponActionGeometry.Pose pose(class_3222 player, WeaponActionGeometry.Pose previous, double distance, double range) {
        return WeaponActionAim.pose(player, previous, distance, range);
    }

    /**
     * Empty string unless the active personalized definition has the personalized-range perk;
     * valid compares this string to catch a change of definition.
     */
    private static String variant(class_3222 player, class_1799 stack) {
        return PersonalizedEquipmentService.active(player, stack)
                .filter(definition -> definition.perks().containsKey(GlaiveTuning.PERSONALIZED_RANGE))
                .map(PersonalizedEquipmentDefinition::id).orElse("");
    }

    public static boolean input(class_3222 player, boolean stab, long sequence, long sentAt, long policyRevision) {
        Gate gate = GATES.computeIfAbsent(player.method_5667(), ignored -> new Gate());
        // Sequences must strictly increase. The sequence is stored before the remaining checks, so
        // an input rejected for age or revision still uses up its number.
        if (sequence <= gate.lastInputSequence) return false;
        gate.lastInputSequence = sequence;
        // age comes from method_37908().method_8510() minus sentAt and must lie between -2 and 10
        // ticks. The cooldown test treats the input as sent at now minus age; e.g. readyAt 200,
        // now 203, age 5 gives 198, so it is rejected.
        long age = player.method_37908().method_8510() - sentAt;
        if (age < -2 || age > 10 || now(player) - age < gate.readyAt
                || TwoHandedEquipmentService.decision(player).revision() != policyRevision) return false;
        return attempt(player, stab);
    }

    /**
     * False for empty stacks, for items that are not EquipmentProfileItem, and for unregistered
     * profile ids; true only when melee execution is ACTION.
     */
    public static boolean requiresActionRuntime(class_1799 stack) {
        return !stack.method_7960() && stack.method_7909() instanceof EquipmentProfileItem item
                && EquipmentProfileRegistry.get(item.equipmentProfileId())
                        .map(profile -> profile.weaponCapabilities().melee()
                                == EquipmentWeaponCapabilities.MeleeExecution.ACTION)
                        .orElse(false);
    }

    public static boolean allowsNativeAttack(class_1799 stack) { return !requiresActionRuntime(stack); }

    /**
     * Also true while the two-handed decision is PENDING, so input is held back until the decision
     * settles.
     */
    public static boolean consumesWorldInput(class_3222 player) {
        TwoHandedEquipmentService.Decision decision = TwoHandedEquipmentService.decision(player);
        return decision.actionWeapon()
                || decision.status() == TwoHandedEquipmentService.Status.PENDING;
    }

    /**
     * exitCombat sits in finally, so the combat bracket closes even if accept throws.
     */
    public static boolean attempt(class_3222 player, boolean stab) {
        TwoHandedEquipmentService.enterCombat();
        try {
            return accept(player, stab);
        } finally {
            TwoHandedEquipmentService.exitCombat();
        }
    }

    private static boolean accept(class_3222 player, boolean stab) {
        TwoHandedEquipmentService.Decision decision = TwoHandedEquipmentService.decision(player);
        if (!player.method_5805() || player.method_7325() || !validAim(player)
                || !decision.actionWeapon()
                || !TwoHandedEquipmentService.validateAttack(player)) return false;
        Gate gate = GATES.computeIfAbsent(player.method_5667(), ignored -> new Gate());
        long now = now(player);
        // Refuses while the cooldown runs or either method_6115 or method_6123 is true.
        if (now < gate.readyAt || player.method_6115() || player.method_6123()) return false;
        // Only an IDLE or CANCELLED action may be replaced; a CANCELLED one is still held off by
        // readyAt above.
        if (gate.action != null && gate.action.phase != Phase.IDLE && gate.action.phase != Phase.CANCELLED) return false;
        WeaponActionDamage.Offense offense = WeaponActionDamage.snapshot(player);
        // Offense is captured once here and reused for every hit of this action; mayAttack is read
        // from a fresh decision.
        if (offense.readiness() < GlaiveTuning.READINESS_THRESHOLD || !TwoHandedEquipmentService.decision(player).mayAttack()) return false;
        double range = GlaiveTuning.maximumRange(player, player.method_6047());
        Action action = new Action(player, now, range, offense, stab ? Mode.STAB : Mode.SWIPE);
        gate.action = action;
        // Cooldown spans the whole action: e.g. extension 2, outward 4, retraction 3 and recovery
        // 5 at now 100 gives readyAt 114. Recovery depends on offense.speed().
        gate.readyAt = now + action.timing.extensionTicks() + action.timing.outwardTicks()
                + action.timing.retractionTicks() + action.timing.recoveryTicks(offense.speed());
        player.method_7350();
        WeaponActionStatePayload.sync(player);
        return true;
    }

    public static void tick(class_3222 player) {
        TwoHandedEquipmentService.enterCombat();
        try {
            update(player);
        } finally {
            TwoHandedEquipmentService.exitCombat();
        }
    }

    /**
     * Runs at most once per tick, because equal or older ticks return early. An invalid action is
     * cancelled but still passes through to the IDLE check and the sync.
     */
    private static void update(class_3222 player) {
        Gate gate = GATES.get(player.method_5667());
        if (gate == null || gate.action == null || gate.action.phase == Phase.IDLE) {
            return;
        }
        Action action = gate.action;
        long now = now(player);
        if (now <= action.lastTick) return;
        if (action.phase != Phase.CANCELLED && action.phase != Phase.IDLE && !valid(player, action)) {
            cancel(player);
        }
        // Each tick's knots start from the pose where the last tick ended, so the client path
        // joins up across ticks.
        action.previous = action.current;
        action.knots = List.of(new WeaponActionGeometry.Knot(0.0, action.current));

        if (action.phase == Phase.EXTEND || action.phase == Phase.SWEEP) {
            updateSwipe(player, action, now);
        } else if (action.phase == Phase.OUTWARD) {
            // Progress counts only outwardTicks from acceptance, not extension ticks.
            double progress = Math.clamp((double) (now - action.acceptedAt) / action.timing.outwardTicks(), 0.0, 1.0);
            WeaponActionGeometry.Pose next = pose(player, action.observed.isEmpty() ? action.current : action.observed.getLast(),
                    GlaiveTuning.stabTipDistance(action.range, now - action.acceptedAt), action.range);
            // A pivot jump larger than MAXIMUM_PIVOT_STEP between ticks cancels rather than
            // tracing through it.
            if (action.current.pivot().method_1022(next.pivot()) > GlaiveTuning.MAXIMUM_PIVOT_STEP) {
                cancel(player);
            } else {
                remember(action, next);
                List<WeaponActionGeometry.Knot> solved = new ArrayList<>();
                solved.add(new WeaponActionGeometry.Knot(0.0, action.current));
                double initialDistance = action.current.tipDistance();
                int count = action.observed.size();
                WeaponActionCollision.Scene scene = WeaponActionCollision.world(player);
                for (int i = 0; i < count; i++) {
                    // Each sample's tip distance is spread evenly from the start distance to the
                    // target; with 2 samples, start 1.0 and target 3.0 they get 2.0 and 3.0.
                    WeaponActionGeometry.Pose observed = action.observed.get(i)
                            .withDistance(initialDistance + (next.tipDistance() - initialDistance) * (i + 1) / (double) count);
                    // Ranges above 10 use WeaponActionFastCollision; shorter ranges trace against
                    // the scene built once above.
                    WeaponActionCollision.Trace trace = action.range > 10.0
                            ? WeaponActionFastCollision.stab(action.current, observed, player)
                            : WeaponActionCollision.trace(action.current, observed, scene);
                    // The first knot of each trace repeats the segment start already in solved, so
                    // it is skipped. Fractions are remapped into the tick: with 4 samples, sample
                    // 1 and knot fraction 0.5 give 0.375.
                    for (WeaponActionGeometry.Knot knot : trace.knots().subList(1, trace.knots().size())) {
                        solved.add(new WeaponActionGeometry.Knot((i + knot.fraction()) / count, knot.pose()));
                    }
                    action.current = trace.contact() == null ? observed : trace.contact().pose();
                    if (trace.contact() == null) continue;
                    action.contact = true;
                    class_1297 entity = trace.contact().obstacle().entity();
                    action.contactedEntity = entity == null ? -1 : entity.method_5628();
                    if (entity != null) contact(player, action, entity);
                    // The tick is taken to span now-1 to now; e.g. now 105, 2 samples, contact in
                    // sample 1 at fraction 0.5 gives outwardEnd 104.75.
                    action.outwardEnd = now - 1 + (i + trace.contact().fraction()) / (double) count;
                    break;
                }
                action.observed.clear();
                action.knots = List.copyOf(solved);
                // The stab stops at the first contact, or when outward progress reaches 1.
                if (action.contact || progress >= 1.0) endOutward(player, action);
            }
        } else if (action.phase == Phase.RETRACT) {
            // Retraction is timed from outwardEnd, so an early stab contact starts it sooner.
            double progress = Math.clamp((now - action.outwardEnd) / action.timing.retractionTicks(), 0.0, 1.0);
            action.current = pose(player, action.current, action.retractDistance + (WeaponActionGeometry.REST_TIP - action.retractDistance) * progress,
                    action.range).withSweep(action.retractSweep);
            WeaponActionGeometry.Pose rest = GlaiveGrip.rest(player, 1.0F, GlaiveGrip.frame(player.method_33571(), player.method_36454(), player.method_36455()));
            // Yaw and roll are unwrapped next to the current angles so interpolation takes the
            // short way; the rest pose keeps the current tip distance and zero sweep.
            rest = new WeaponActionGeometry.Pose(rest.pivot(), WeaponActionGeometry.unwrapYaw(action.current.yaw(), rest.yaw()),
                    rest.pitch(), action.current.tipDistance(), 0.0, WeaponActionGeometry.unwrapYaw(action.current.roll(), rest.roll()));
            // Blends the retracting pose toward rest, reaching the rest pose when progress is 1.
            action.current = WeaponActionGeometry.interpolate(action.current, rest, progress);
            action.knots = List.of(new WeaponActionGeometry.Knot(0.0, action.previous),
                    new WeaponActionGeometry.Knot(1.0, action.current));
            if (progress >= 1.0) action.phase = Phase.RECOVERY;
        }
        // Only RECOVERY and CANCELLED can reach IDLE here, and only once readyAt has passed.
        if (now >= gate.readyAt && action.phase != Phase.OUTWARD && action.phase != Phase.EXTEND
                && action.phase != Phase.SWEEP && action.phase != Phase.RETRACT) action.phase = Phase.IDLE;
        action.lastTick = now;
        WeaponActionStatePayload.sync(player);
    }

    /**
     * Tip distance and sweep angle both depend only on ticks elapsed since acceptance, so equal
     * elapsed time gives the same swing shape for any aim.
     */
    private static WeaponActionGeometry.Pose swipePose(WeaponActionGeometry.Pose aim, Action action, double elapsed) {
        WeaponActionGeometry.Pose positioned = aim.withDistance(GlaiveTuning.swipeTipDistance(action.range, elapsed));
        return GlaiveGrip.sweep(positioned, GlaiveTuning.swipeAngle(elapsed), action.mainArm, action.playerScale);
    }

    private static void updateSwipe(class_3222 player, Action action, long now) {
        // Aim is sampled from desired, not current, so a contact-clamped pose does not pull the
        // swing path.
        WeaponActionGeometry.Pose next = pose(player, action.observed.isEmpty() ? action.desired : action.observed.getLast(),
                action.range, action.range);
        if (action.desired.pivot().method_1022(next.pivot()) > GlaiveTuning.MAXIMUM_PIVOT_STEP) { cancel(player); return; }
        remember(action, next);
        List<WeaponActionGeometry.Knot> solved = new ArrayList<>();
        solved.add(new WeaponActionGeometry.Knot(0.0, action.previous));
        WeaponActionCollision.Scene scene = WeaponActionCollision.world(player, true);
        // The span since the last update is split evenly across samples and capped at extension
        // plus outward ticks; e.g. elapsed 3, duration 1, 2 samples cover 3 to 3.5 and 3.5 to 4.
        double duration = now - action.lastTick;
        double elapsed = action.lastTick - action.acceptedAt;
        int count = action.observed.size();
        for (int i = 0; i < count && action.phase != Phase.CANCELLED; i++) {
            double start = elapsed + duration * i / count;
            double end = Math.min(elapsed + duration * (i + 1) / count,
                    action.timing.extensionTicks() + action.timing.outwardTicks());
            // Once the cap falls below a sample's start, the rest of the samples lie past the
            // sweep and are dropped.
            if (end < start) break;
            WeaponActionGeometry.Pose aim = action.observed.get(i);
            WeaponActionGeometry.Pose from = action.desired;
            WeaponActionGeometry.Pose to = swipePose(aim, action, end);
            // A segment that crosses the end of extension is split so the extension part never
            // damages; start 1.5, end 2.5, extension 2 gives boundary fraction 0.5.
            if (start < action.timing.extensionTicks() && end > action.timing.extensionTicks()) {
                double fraction = (action.timing.extensionTicks() - start) / (end - start);
                WeaponActionGeometry.Pose boundary = swipePose(WeaponActionGeometry.interpolate(from, to, fraction),
                        action, action.timing.extensionTicks());
                if (!swipeSegment(player, action, from, boundary, start, action.timing.extensionTicks(), elapsed,
                        duration, scene, solved, false)) break;
                from = boundary;
                start = action.timing.extensionTicks();
            }
            boolean damaging = start >= action.timing.extensionTicks();
            if (!swipeSegment(player, action, from, to, start, end, elapsed, duration, scene, solved, damaging)) break;
            // desired advances only after a segment completes; an interrupted segment leaves it at
            // the last completed pose.
            action.desired = to;
        }
        action.observed.clear();
        action.knots = List.copyOf(solved);
        if (action.phase != Phase.CANCELLED) {
            // Phase follows elapsed time, not the segment loop, so skipped ticks still land in the
            // right phase.
            action.phase = now - action.acceptedAt < action.timing.extensionTicks() ? Phase.EXTEND : Phase.SWEEP;
            if (now >= action.outwardEnd) endOutward(player, action);
        }
    }

    /**
     * Each contact updates current and the contact fields, and damages only when damaging is true.
     * The callback returns false once the action is cancelled. Returns whether the sweep
     * completed.
     */
    private static boolean swipeSegment(class_3222 player, Action action, WeaponActionGeometry.Pose from,
            WeaponActionGeometry.Pose to, double start, double end, double elapsed, double duration,
            WeaponActionCollision.Scene scene, List<WeaponActionGeometry.Knot> knots, boolean damaging) {
        WeaponActionCollision.Sweep sweep = (action.range > 10.0
                ? WeaponActionFastCollision.swipe(from, to, player, contact -> {
                    action.current = contact.pose();
                    action.contact = true;
                    class_1297 entity = contact.obstacle().entity();
                    action.contactedEntity = entity == null ? -1 : entity.method_5628();
                    if (damaging && entity != null) contact(player, action, entity);
                    return action.phase != Phase.CANCELLED;
                })
                : WeaponActionCollision.swipe(from, to, scene, contact -> {
            action.current = contact.pose();
            action.contact = true;
            class_1297 entity = contact.obstacle().entity();
            action.contactedEntity = entity == null ? -1 : entity.method_5628();
            if (damaging && entity != null) contact(player, action, entity);
            return action.phase != Phase.CANCELLED;
        }));
        for (WeaponActionGeometry.Knot knot : sweep.knots()) {
            // Remaps segment-local knot fractions to the whole tick; with elapsed 3, duration 1,
            // start 3.5, end 4 and knot 0.5 the result is 0.75.
            knots.add(new WeaponActionGeometry.Knot((start - elapsed + (end - start) * knot.fraction()) / duration, knot.pose()));
        }
        // On completion the pose ends at the segment's last knot; an interrupted sweep keeps the
        // contact pose set in the callback.
        if (sweep.completed() && !sweep.knots().isEmpty()) action.current = sweep.knots().getLast().pose();
        return sweep.completed();
    }

    private static boolean valid(class_3222 player, Action action) {
        TwoHandedEquipmentService.Decision decision = TwoHandedEquipmentService.decision(player);
        // The stack is compared with ==, so a different stack object with the same contents still
        // invalidates the action, as does any other captured value differing.
        return player.method_5805() && !player.method_31481() && !player.method_7325() && validAim(player)
                && player.method_37908().method_27983() == action.dimension && player.method_6068() == action.mainArm
                && player.method_55693() == action.playerScale && player.method_6047() == action.stack
                && player.method_31548().field_7545 == action.slot && decision.actionWeapon()
                && decision.mayAttack() && FracturedEquipmentData.isFractured(action.stack) == action.fractured
                && EquipmentTierData.tier(action.stack) == action.tier
                && variant(player, action.stack).equals(action.variant);
    }

    private static boolean validAim(class_3222 player) {
        return Float.isFinite(player.method_36454()) && Float.isFinite(player.method_36455())
                && ProjectileControlMath.finite(player.method_33571());
    }

    private static void contact(class_3222 player, Action action, class_1297 entity) {
        // Validity is checked before and after the hit, since the hit may change what valid
        // compares.
        if (!valid(player, action)) {
            cancel(player);
            return;
        }
        // Set.add returns false for a UUID already present, so each entity is offered at most one
        // hit per action.
        if (!action.attempted.add(entity.method_5667())) return;
        EquipmentDamageService.DamageResult result = WeaponActionDamage.hit(player, entity, action.offense,
                action.timing.damageScalar(), !action.primarySpent, action.current.forward());
        if (result.accepted() && result.loss() > 0.0) {
            action.primarySpent = true;
            if (!action.wearSpent) {
                action.wearSpent = true;
                WeaponActionDamage.wear(player, action.stack, action.slot);
            }
        }
        if (!valid(player, action)) cancel(player);
    }

    /**
     * Stores the tip distance and sweep at the end of outward motion as retraction's starting
     * point.
     */
    private static void endOutward(class_3222 player, Action action) {
        if (action.phase == Phase.CANCELLED) return;
        finalizeOutcome(player, action);
        action.retractDistance = action.current.tipDistance();
        action.retractSweep = action.current.sweepDegrees();
        action.phase = Phase.RETRACT;
    }

    /**
     * The finalized flag makes this run once. onAirSwing fires only when no hit caused loss and
     * the captured skill identity still matches the player's current attack runtime identity.
     */
    private static void finalizeOutcome(class_3222 player, Action action) {
        if (action.finalized) return;
        action.finalized = true;
        if (!action.primarySpent && action.offense.skills().runtimeIdentity()
                == SkillEffectRuntime.attackRuntimeIdentity(player)) {
            SkillEffectRuntime.onAirSwing(player);
        }
    }

    /**
     * No-op without an action or when it is already IDLE or CANCELLED. readyAt is left as is, so
     * the cooldown still applies after cancelling.
     */
    public static void cancel(class_3222 player) {
        Gate gate = GATES.get(player.method_5667());
        if (gate == null || gate.action == null || gate.action.phase == Phase.IDLE
                || gate.action.phase == Phase.CANCELLED) return;
        finalizeOutcome(player, gate.action);
        gate.action.phase = Phase.CANCELLED;
        WeaponActionStatePayload.sync(player);
    }

    /**
     * Checks only stack reference and slot; the other captured fields are left to valid on the
     * next tick.
     */
    public static void equipmentChanged(class_3222 player) {
        Gate gate = GATES.get(player.method_5667());
        if (gate != null && gate.action != null && (player.method_6047() != gate.action.stack
                || player.method_31548().field_7545 != gate.action.slot)) cancel(player);
    }

    /**
     * Samples only while the weapon moves outward or sweeps. The baseline is the last sample, else
     * current for a stab or desired for a swipe; an unchanged pose is not recorded.
     */
    public static void observeAim(class_3222 player) {
        Gate gate = GATES.get(player.method_5667());
        if (gate == null || gate.action == null || (gate.action.phase != Phase.OUTWARD
                && gate.action.phase != Phase.EXTEND && gate.action.phase != Phase.SWEEP)) return;
        Action action = gate.action;
        if (!validAim(player)) { cancel(player); return; }
        WeaponActionGeometry.Pose previous = action.observed.isEmpty()
                ? action.mode == Mode.STAB ? action.current : action.desired
                : action.observed.getLast();
        WeaponActionGeometry.Pose current = pose(player, previous, action.current.tipDistance(), action.range);
        if (!current.equals(previous)) {
            if (previous.pivot().method_1022(current.pivot()) > GlaiveTuning.MAXIMUM_PIVOT_STEP) cancel(player);
            else remember(action, current);
        }
    }

    // Long-range weapons keep at most four aim samples per tick; the newest overwrites the last slot.
    private static void remember(Action action, WeaponActionGeometry.Pose pose) {
        if (action.range > 10.0 && action.observed.size() >= 4) action.observed.set(3, pose);
        else action.observed.add(pose);
    }

    /**
     * Cancels first so the outcome is still finalized, then drops the action and resets the
     * sequence so the next session's inputs are accepted; readyAt is kept.
     */
    public static void disconnected(class_3222 player) {
        cancel(player);
        Gate gate = GATES.get(player.method_5667());
        if (gate != null) { gate.action = null; gate.lastInputSequence = -1L; }
        WeaponActionStatePayload.forget(player);
    }

    public static void clear() { GATES.clear(); nextIdentity = 0L; }

    public static class_1271<class_1799> tryUse(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Only hand field_5808 on a class_3222 starts a stab attempt, and its result does not
        // affect the returned value.
        if (hand == class_1268.field_5808 && player instanceof class_3222 server) attempt(server, true);
        return tryUse(stack);
    }

    /**
     * Returns method_22431 for stacks that need the action runtime and method_22430 otherwise.
     */
    public static class_1271<class_1799> tryUse(class_1799 stack) {
        return requiresActionRuntime(stack) ? class_1271.method_22431(stack)
                : class_1271.method_22430(stack);
    }
}
