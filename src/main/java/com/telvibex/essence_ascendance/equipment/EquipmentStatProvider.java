/*
 * Lets a provider describe the stacks it recognises: their weapon capabilities and stat strengths,
 * and what the two-handed rule needs in order to decide when to check again.
 */
package com.telvibex.essence_ascendance.equipment;

import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_9331;

/** Supplies stats and weapon capabilities for the stacks it knows. */
public interface EquipmentStatProvider {
    EquipmentWeaponCapabilities weaponCapabilities(class_1799 stack);

    EquipmentStatProfile evaluate(class_1799 stack);

    /** Component types whose change can change this provider's answers for the two-handed rule. */
    default Set<class_9331<?>> equipmentPolicyComponents() {
        // By default no component change causes a check.
        return Set.of();
    }

    /** Whether this provider accepts the stack as a passive offhand item. */
    default boolean passiveOffhand(class_1799 stack) {
        return false;
    }

    /** Equal keys must mean equal answers from this provider for the two-handed rule. */
    default Object equipmentPolicyKey(class_1799 stack) {
        // By default this returns null for every stack.
        return null;
    }
}
