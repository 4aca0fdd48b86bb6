/*
 * Wraps class_1657's method_5673 so each call with a slot and stack runs between
 * TwoHandedEquipmentService.begin and end for the same player. end sits in finally.
 */
package com.telvibex.essence_ascendance.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_1657.class)
abstract class EquipmentPolicyPlayerMixin {
    @WrapMethod(method = "method_5673")
    private void essenceAscendance$equipment(
            class_1304 slot,
            class_1799 stack,
            Operation<Void> original
    ) {
        // The cast goes through Object because the mixin class is not declared as a class_1657, so
        // a direct cast would not compile.
        class_1657 player = (class_1657) (Object) this;
        TwoHandedEquipmentService.begin(player);
        try {
            original.call(slot, stack);
        } finally {
            TwoHandedEquipmentService.end(player);
        }
    }
}
