/*
 * Wraps class_1661 methods that read or change slots, or load, copy, clear or drop the contents,
 * so each runs between TwoHandedEquipmentService.begin and end for the owning field_7546. end sits
 * in finally, so every begin is matched even when the wrapped method throws. Arguments and return
 * values pass through unchanged. If one wrapped method calls another, the pairs nest as begin,
 * begin, end, end.
 */
package com.telvibex.essence_ascendance.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;

import java.util.function.Predicate;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2499;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_1661.class)
abstract class EquipmentPolicyInventoryMixin {
    /**
     * This is the player handed to every begin and end. It is shadowed as final, so every call on
     * one inventory brackets the same player.
     */
    @Shadow @Final public class_1657 field_7546;

    // Descriptors select the intended overload where several share a name.
    @WrapMethod(method = "method_5447")
    private void essenceAscendance$setSlot(
            int slot,
            class_1799 stack,
            Operation<Void> original
    ) {
        TwoHandedEquipmentService.begin(field_7546);
        try {
            original.call(slot, stack);
        } finally {
            TwoHandedEquipmentService.end(field_7546);
        }
    }

    /**
     * The descriptor limits the wrap to the (int, int) form returning class_1799. The stack the
     * original returns is handed back after end runs.
     */
    @WrapMethod(method = "method_5434(II)Lnet/minecraft/class_1799;")
    private class_1799 essenceAscendance$splitSlot(
            int slot,
            int amount,
            Operation<class_1799> original
    ) {
        TwoHandedEquipmentService.begin(field_7546);
        try {
            return original.call(slot, amount);
        } finally {
            TwoHandedEquipmentService.end(field_7546);
        }
    }

    /**
     * The descriptor limits the wrap to the form taking one class_1799 and returning void.
     */
    @WrapMethod(method = "method_7378(Lnet/minecraft/class_1799;)V")
    private void essenceAscendance$returnStack(
            class_1799 stack,
            Operation<Void> original
    ) {
        TwoHandedEquipmentService.begin(field_7546);
        try {
            original.call(stack);
        } finally {
            TwoHandedEquipmentService.end(field_7546);
        }
    }

    @WrapMethod(method = "method_5441")
    private class_1799 essenceAscendance$takeSlot(
            int slot,
            Operation<class_1799> original
    ) {
        TwoHandedEquipmentService.begin(field_7546);
        try {
            return original.call(slot);
        } finally {
            TwoHandedEquipmentService.end(field_7546);
        }
    }

    /**
     * The descriptor limits the wrap to the (int, class_1799) form returning boolean. Its result
     * is returned only after end has run.
     */
    @WrapMethod(method = "method_7367(ILnet/minecraft/class_1799;)Z")
    private boolean essenceAscendance$insertStack(
            int slot,
            class_1799 stack,
            Operation<Boolean> original
    ) {
        TwoHandedEquipmentService.begin(field_7546);
        try {
            return original.call(slot, stack);
        } finally {
            TwoHandedEquipmentService.end(field_7546);
        }
    }

    @WrapMethod(method = "method_7374")
    private void essenceAscendance$setSelected(
            class_1799 stack,
            Operation<Void> original
    ) {
        TwoHandedEquipmentService.begin(field_7546);
        try {
            original.call(stack);
        } finally {
            TwoHandedEquipmentService.end(field_7546);
        }
    }

    /**
     * Changing the selection by index goes through the same bracket as slot edits; the index is
     * forwarded as given.
     */
    @WrapMethod(method = "method_7365")
    private void essenceAscendance$selectSlot(
            int slot,
            Operation<Void> original
    ) {
        TwoHandedEquipmentService.begin(field_7546);
        try {
            original.call(slot);
        } finally {
            TwoHandedEquipmentService.end(field_7546);
        }
    }

    /**
     * Scrolling passes direction through unchanged, bracketed like a direct selection.
     */
    @WrapMethod(method = "method_7373")
    private void essenceAscendance$scrollSelection(
            double direction,
            Operation<Void> original
    ) {
        TwoHandedEquipmentService.begin(field_7546);
        try {
            original.call(direction);
        } finally {
            TwoHandedEquipmentService.end(field_7546);
        }
    }

    /**
     * All three arguments are forwarded untouched, and the count the original returns comes back
     * after end.
     */
    @WrapMethod(method = "method_29280")
    private int essenceAscendance$removeMatching(
            Predicate<class_1799> predicate,
            int amount,
            class_1263 externalInventory,
            Operation<Integer> original
    ) {
        TwoHandedEquipmentService.begin(field_7546);
        try {
            return original.call(predicate, amount, externalInventory);
        } finally {
            TwoHandedEquipmentService.end(field_7546);
        }
    }

    /**
     * Loading from a class_2499 replaces many slots in one call, and the whole replacement sits
     * inside a single begin/end pair.
     */
    @WrapMethod(method = "method_7397")
    private void essenceAscendance$load(
            class_2499 tag,
            Operation<Void> original
    ) {
        TwoHandedEquipmentService.begin(field_7546);
        try {
            original.call(tag);
        } finally {
            TwoHandedEquipmentService.end(field_7546);
        }
    }

    /**
     * Copying from another class_1661 is bracketed by this inventory's owner, not the source
     * inventory's.
     */
    @WrapMethod(method = "method_7377")
    private void essenceAscendance$copyFrom(
            class_1661 inventory,
            Operation<Void> original
    ) {
        TwoHandedEquipmentService.begin(field_7546);
        try {
            original.call(inventory);
        } finally {
            TwoHandedEquipmentService.end(field_7546);
        }
    }

    /**
     * No-argument methods still bracket with field_7546, since the owner comes from the shadowed
     * field rather than a parameter.
     */
    @WrapMethod(method = "method_5448")
    private void essenceAscendance$clear(Operation<Void> original) {
        TwoHandedEquipmentService.begin(field_7546);
        try {
            original.call();
        } finally {
            TwoHandedEquipmentService.end(field_7546);
        }
    }

    @WrapMethod(method = "method_7388")
    private void essenceAscendance$dropAll(Operation<Void> original) {
        TwoHandedEquipmentService.begin(field_7546);
        try {
            original.call();
        } finally {
            TwoHandedEquipmentService.end(field_7546);
        }
    }
}
