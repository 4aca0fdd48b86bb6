/*
 * Recognises fishing rods that are also items of the mod's equipment profiles.
 */
package com.telvibex.essence_ascendance.equipment;

import net.minecraft.class_1787;
import net.minecraft.class_1799;

/** Tells the mod's fishing rods apart. */
public final class EquipmentFishingRodService {
    private EquipmentFishingRodService() {
    }

    /** A fishing rod that is the mod's equipment. */
    public static boolean isAscendanceRod(class_1799 stack) {
        // Both checks must hold, and an empty stack always fails the second.
        return stack.method_7909() instanceof class_1787 && EquipmentTierData.isAscendanceEquipment(stack);
    }
}
