/*
 * Derives weapon numbers from tier baselines and applies them where native code runs. baseline is
 * the core: it finds the stack's profile, picks its tier (LATENT when fractured), reads the
 * shipped balance config for that tier and scales the value. A magic cast turns the cast-speed
 * baseline into a cooldown and hits the first living entity in sight. For bows, evaluateRanged and
 * syntheticBowUseTicks remap the draw onto the native 20-tick scale, and withRangedShotContext
 * then runs the release inside a thread-local context. configureRangedProjectile, called while
 * that release spawns the arrow, reads the context to set the arrow's damage.
 */
package com.telvibex.essence_ascendance.equipment;

import com.telvibex.essence_ascendance.balance.runtime.RuntimeBalanceDefinition;
import com.telvibex.essence_ascendance.tier.AscendanceTierDefinition;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Stats of the mod's weapons from their tier baselines: cast cooldowns, bow draw remapping and the
 * settings of a shot's projectile.
 */
public final class EquipmentWeaponService {
    /** Draw ticks at which the native bow reaches full power. */
    private static final int NATIVE_FULL_DRAW_TICKS = 20;

    /** Set while a server player's ranged release runs, so the shot's projectile can be configured. */
    private static final ThreadLocal<ShotContext> SHOT = new ThreadLocal<>();

    private EquipmentWeaponService() {
    }

    /** A server player's ranged weapon, evaluated at release. */
    public record RangedState(int fullDrawTicks, double damage) {
    }

    /**
     * Everything configureRangedProjectile needs: who is shooting, the evaluated weapon, and the
     * real and remapped draw ticks.
     */
    private record ShotContext(class_3222 player, RangedState state, int actualUseTicks, int syntheticUseTicks) {
    }

    /**
     * Actions per second to whole ticks per action, rounded to the nearest tick and never below 1:
     * 2.0 gives 10, 1.5 gives 13.
     */
    public static int rateToTicks(double actionsPerSecond) {
        // Math.rint sends exact halves to the even tick: 1.6 per second gives 12.5, then 12. Both
        // callers here pass only positive rates.
        return Math.max(1, (int) Math.rint(20.0D / actionsPerSecond));
    }

    /**
     * The stack's tier baseline for a property, scaled by its profile; 0 for a stack without a
     * profile. Fractured stacks count as LATENT, and the player tier of the same name supplies the
     * baseline.
     */
    static double baseline(class_1799 stack, EquipmentBaselineProperty property) {
        // Items without a registered profile stop here with 0, which the callers read as meaning
        // there is no such stat.
        EquipmentProfileDefinition profile = MasterworkTemperingRoles.firstPartyProfile(stack);
        if (profile == null) return 0.0D;
        // Fracturing overrides the stored tier, so a fractured TRANSCENDENT item uses LATENT
        // baselines.
        EquipmentTier tier = FracturedEquipmentData.isFractured(stack) ? EquipmentTier.LATENT : EquipmentTierData.tier(stack);
        // The tier's serialized name becomes the path of an essence_ascendance id, so AWAKENED
        // looks up essence_ascendance:awakened in the shipped balance config.
        double base = RuntimeBalanceDefinition.SHIPPED.config().equipmentBaselineConfig()
                .baselineFor(new AscendanceTierDefinition(class_2960.method_60655("essence_ascendance", tier.serializedName())))
                .value(property);
        // For the glaive, melee damage is the tier value times GlaiveTuning.DAMAGE_MULTIPLIER.
        return EquipmentBaselineService.resolvedValue(base, profile, property);
    }

    /** Cast cooldown in ticks from the stack alone, so client and server agree; 0 for a stack that cannot cast. */
    public static int syncedMagicCastTicks(class_1799 stack) {
        double rate = baseline(stack, EquipmentBaselineProperty.MAGIC_CAST_SPEED);
        // 0 means no cooldown; a rate of 0.5 per second gives 40 ticks.
        return rate > 0.0D ? rateToTicks(rate) : 0;
    }

    /**
     * Casts at the first living entity on the player's line of sight within the stack's attack
     * range, for the stack's magic damage, and puts the item on its cast cooldown. A cast that
     * hurts wears the caster once in the hand's slot.
     */
    public static void castMagic(class_3222 player, class_1268 hand, class_1799 stack) {
        // The cooldown is set before aiming, so it applies whether or not anything is hit.
        int ticks = syncedMagicCastTicks(stack);
        if (ticks > 0) player.method_7357().method_7906(stack.method_7909(), ticks);
        // The aim distance is the same maximum range that EquipmentAttackRange gives, including
        // any personalized perk.
        class_1309 target = sightTarget(player, EquipmentAttackRange.maximum(player, stack));
        // The damage source is a player attack by the caster, and the hurt's boolean result
        // decides whether the item wears.
        if (target != null && EquipmentDamageService.canSkillHarm(player, target)
                && target.method_5643(player.method_48923().method_48802(player),
                        (float) baseline(stack, EquipmentBaselineProperty.MAGIC_DAMAGE))) {
            // A main-hand cast (field_5808) wears the main-hand slot (field_6173); any other hand
            // wears the offhand slot.
            stack.method_7970(1, player, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
        }
    }

    /** The living entity whose bounds the view ray enters first, unless a block or other entity is nearer. */
    private static class_1309 sightTarget(class_3222 player, double range) {
        // Pitch is clamped to [-90, 90] before the view frame is built from the eye position and
        // yaw.
        WeaponActionGeometry.Pose view = GlaiveGrip.frame(player.method_33571(), player.method_36454(),
                Math.clamp(player.method_36455(), -90F, 90F));
        class_243 hit = WeaponActionAim.target(player, view, range);
        // Without an aim point there is no target at all.
        if (hit == null) return null;
        class_243 start = view.pivot();
        // Only entities entered no farther than the aim point plus CONTACT_TOLERANCE qualify, so
        // anything nearer along the ray screens those behind it.
        double reach = start.method_1022(hit) + WeaponActionGeometry.CONTACT_TOLERANCE;
        // The query box spans the whole ray out to range, grown by 1 on every side; the reach test
        // then trims the candidates.
        class_243 end = start.method_1019(view.forward().method_1021(range));
        class_1309 nearest = null;
        for (class_1297 entity : player.method_37908().method_8333(player, new class_238(start, end).method_1014(1.0D),
                entity -> entity instanceof class_1309 && entity.method_5805())) {
            // Each candidate's box is expanded by what method_5871 gives for that entity before
            // the ray test.
            class_238 bounds = entity.method_5829().method_1014(entity.method_5871());
            // An eye already inside the box counts as entering at the start, at distance 0.
            // Otherwise method_992 gives the first crossing of the segment from start to end, if
            // there is one.
            class_243 entry = bounds.method_1006(start) ? start : bounds.method_992(start, end).orElse(null);
            // reach shrinks to each accepted entry, so later candidates must be at least as near.
            // Because the test uses <=, a tie goes to the later entity in the list.
            if (entry != null && start.method_1022(entry) <= reach) {
                nearest = (class_1309) entity;
                reach = start.method_1022(entry);
            }
        }
        return nearest;
    }

    /** Full-draw ticks from the stack alone; 0 for a stack without a ranged rate. */
    public static int syncedRangedFullDrawTicks(class_1799 stack) {
        double rate = baseline(stack, EquipmentBaselineProperty.RANGED_ATTACK_SPEED);
        // 1.0 per second gives 20 ticks, the same as the native bow's full draw.
        return rate > 0.0D ? rateToTicks(rate) : 0;
    }

    public static RangedState evaluateRanged(class_3222 player, class_1799 stack) {
        // This is evaluated once at release, so the shot uses the stack's values at that moment.
        return new RangedState(syncedRangedFullDrawTicks(stack), baseline(stack, EquipmentBaselineProperty.RANGED_DAMAGE));
    }

    public static int syntheticBowUseTicks(RangedState state, int actualUseTicks) {
        return syntheticBowUseTicks(state.fullDrawTicks(), actualUseTicks);
    }

    /**
     * Maps draw ticks onto the native bow's scale, so the weapon's own full draw reads as the native
     * one: full draw 10 and 5 ticks drawn give 10. Without a full draw (0 or less) the ticks pass
     * unchanged.
     */
    public static int syntheticBowUseTicks(int fullDrawTicks, int actualUseTicks) {
        // Integer division truncates: a full draw of 30 with 10 ticks drawn gives 200/30 = 6.
        // Drawing past the weapon's full draw maps beyond 20.
        return fullDrawTicks <= 0 ? actualUseTicks
                : actualUseTicks * NATIVE_FULL_DRAW_TICKS / fullDrawTicks;
    }

    /** Runs the release with the shot context set, restoring the previous one afterwards. */
    public static void withRangedShotContext(class_3222 player, RangedState state, int actualUseTicks,
            int syntheticUseTicks, Runnable release) {
        // Keeping the outer context lets a release that starts another release restore it
        // afterwards.
        ShotContext previous = SHOT.get();
        SHOT.set(new ShotContext(player, state, actualUseTicks, syntheticUseTicks));
        try {
            release.run();
        } finally {
            if (previous == null) SHOT.remove();
            else SHOT.set(previous);
        }
    }

    /**
     * Inside a shot context of this shooter, an arrow's base damage is set so that at its launch
     * velocity it deals the weapon's ranged damage times the real draw fraction. Other shots keep
     * their native settings.
     */
    public static void configureRangedProjectile(class_1309 shooter, class_1676 projectile, float velocity) {
        ShotContext shot = SHOT.get();
        // Only arrows (class_1665) fired by the same player inside the context are changed; all
        // other projectiles pass through untouched.
        if (shot == null || shot.player() != shooter || !(projectile instanceof class_1665 arrow)) return;
        // The draw fraction is capped at 1: with a full draw of 10, 5 ticks give 0.5 and 15 ticks
        // give 1.
        double drawn = Math.min(1.0D, shot.actualUseTicks() / (double) shot.state().fullDrawTicks());
        // Dividing by velocity makes base times launch velocity equal damage times draw fraction:
        // damage 8, fraction 0.5 and velocity 3 give a base of 4/3.
        arrow.method_7438(shot.state().damage() * drawn / velocity);
    }
}
