/*
 * Provides the gathering hooks that other code calls: a per-player sync and an enchantment-level
 * lookup. Both leave state and levels as they are.
 */
package com.telvibex.essence_ascendance.equipment;

import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

/**
 * Enchantment levels that gathering gear lends beyond the stack's own. The mod's equipment
 * profiles carry no gathering stat, so no gear lends any: the resolved level is the stack's own
 * and sync has nothing to bring up to date.
 */
public final class EquipmentGatheringService {
    private EquipmentGatheringService() {
    }

    public static void sync(class_3222 player) {
    }

    /**
     * Returns the given level unchanged, whatever the stack or enchantment.
     */
    public static int resolveVirtualEnchantmentLevel(class_1799 stack, class_6880<class_1887> enchantment, int level) {
        return level;
    }
}
