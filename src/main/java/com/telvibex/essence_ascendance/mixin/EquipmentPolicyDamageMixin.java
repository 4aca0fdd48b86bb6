/*
 * Wraps method_5643 on class_1309, class_1657 and class_3222 so
 * TwoHandedEquipmentService.enterCombat comes before the original and exitCombat after it.
 * exitCombat sits in finally, so each enter is paired with an exit even when the call throws. If
 * one of these classes' method calls another listed class's version, the pairs nest.
 */
package com.telvibex.essence_ascendance.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;

@Mixin({class_1309.class, class_1657.class, class_3222.class})
abstract class EquipmentPolicyDamageMixin {
    @WrapMethod(method = "method_5643")
    private boolean essenceAscendance$deferClassification(
            class_1282 source,
            float amount,
            Operation<Boolean> original
    ) {
        TwoHandedEquipmentService.enterCombat();
        try {
            return original.call(source, amount);
        } finally {
            TwoHandedEquipmentService.exitCombat();
        }
    }
}
