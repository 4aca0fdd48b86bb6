/*
 * Registers a boolean fractured component and reads it back; EquipmentWeaponService.baseline
 * treats a fractured stack as LATENT.
 */
package com.telvibex.essence_ascendance.equipment;

import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

/** Marks a stack as fractured with a data component; fractured gear acts as LATENT. */
public final class FracturedEquipmentData {
    /**
     * Registered when this class loads, like the tier component.
     */
    public static final class_9331<Boolean> FRACTURED = class_2378.method_10230(class_7923.field_49658,
            class_2960.method_60655("essence_ascendance", "fractured"),
            class_9331.<Boolean>method_57873().method_57882());

    private FracturedEquipmentData() {
    }

    public static boolean isFractured(class_1799 stack) {
        // Only an explicit true counts. An absent component (null) or false reads as not
        // fractured.
        return Boolean.TRUE.equals(stack.method_57824(FRACTURED));
    }
}
