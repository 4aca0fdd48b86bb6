/*
 * Wraps a melee hurt so that, while it runs, a damage scalar applies to the chosen target only,
 * and then measures the health that target actually lost. runActionMeleeContact stores the target
 * and scalar in a thread-local, runs the supplied hurt, and restores whatever entry was there
 * before. scaled is the lookup that the damage path consults during that call. Reading health
 * before and after gives the loss left once the hurt has done its own processing of the amount.
 */
package com.telvibex.essence_ascendance.equipment;

import com.telvibex.essence_ascendance.skill.effect.MeleeOffenseSnapshot;

import java.util.function.BooleanSupplier;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

/** Runs the mod's melee contacts against living targets and measures what they cost the target. */
public final class EquipmentDamageService {
    /**
     * The target and scalar of the contact whose hurt runs on this thread. The hurt's incoming
     * amount is scaled through {@link #scaled} (EquipmentDamageScalarMixin).
     */
    private static final ThreadLocal<Scaled> SCALED = new ThreadLocal<>();

    private EquipmentDamageService() {
    }

    /** Whether the hurt was accepted, and the health the target lost to it. */
    public record DamageResult(boolean accepted, double loss) {
    }

    /**
     * Identifies the target of the contact in progress and the factor its incoming damage is
     * multiplied by.
     */
    private record Scaled(class_1309 target, double scalar) {
    }

    /** A skill may harm a living target other than its user. */
    public static boolean canSkillHarm(class_3222 player, class_1309 target) {
        // The user itself and targets that are no longer alive (method_5805) are refused.
        return target != player && target.method_5805();
    }

    /**
     * Runs the hurt with the scalar applied to the damage the target receives, and reports the
     * health lost. skills and primaryEligible select skill on-hit effects; the mod defines none, so
     * they leave the hit as it is. A refused hurt reports no loss.
     */
    public static DamageResult runActionMeleeContact(class_3222 player, class_1309 target, class_1282 source,
            MeleeOffenseSnapshot skills, boolean primaryEligible, double scalar, BooleanSupplier hurt) {
        // Health is read before the hurt so that the loss can be measured against it.
        float before = target.method_6032();
        // The outer entry is saved so that a contact started inside another contact's hurt hands
        // the outer one back afterwards.
        Scaled previous = SCALED.get();
        SCALED.set(new Scaled(target, scalar));
        try {
            boolean accepted = hurt.getAsBoolean();
            // The loss is floored at 0, so healing during the hurt never reports a negative loss:
            // 20 before and 14 after give 6. A refused hurt reports 0 even if health changed.
            return new DamageResult(accepted, accepted ? Math.max(0.0D, before - target.method_6032()) : 0.0D);
        } finally {
            // The entry is removed when there was none before, so the thread keeps no stale
            // target.
            if (previous == null) SCALED.remove();
            else SCALED.set(previous);
        }
    }

    /** The incoming amount for this entity, scaled when it is the target of the running contact. */
    public static float scaled(class_1309 entity, float amount) {
        Scaled contact = SCALED.get();
        // The comparison is by identity, so only that exact entity is scaled: a scalar of 1.5
        // turns 8 into 12, and every other entity gets the amount unchanged.
        return contact != null && contact.target() == entity ? (float) (amount * contact.scalar()) : amount;
    }
}
