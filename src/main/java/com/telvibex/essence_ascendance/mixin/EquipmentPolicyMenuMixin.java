/*
 * Wraps class_1703's method_7593 so each click runs between TwoHandedEquipmentService.begin and
 * end for the clicker argument rather than any player held by the menu. end sits in finally, so
 * the pair closes even if the click throws, and every argument is forwarded as received.
 */
package com.telvibex.essence_ascendance.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_1703.class)
abstract class EquipmentPolicyMenuMixin {
    @WrapMethod(method = "method_7593")
    private void essenceAscendance$click(
            int slot,
            int button,
            class_1713 type,
            class_1657 clicker,
            Operation<Void> original
    ) {
        TwoHandedEquipmentService.begin(clicker);
        try {
            original.call(slot, button, type, clicker);
        } finally {
            TwoHandedEquipmentService.end(clicker);
        }
    }
}
