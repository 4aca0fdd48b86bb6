/*
 * Copies the resolved melee baselines of the main-hand stack onto the server player's attack
 * damage and attack speed attributes. sync reads both baselines through EquipmentWeaponService,
 * and apply writes one modifier per attribute under a single fixed id.
 */
package com.telvibex.essence_ascendance.equipment;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

/** Keeps a player's attack attributes in step with the mod's profiled main-hand item. */
public final class EquipmentAttributeService {
    /**
     * Every sync writes its modifier under this same id, on both attributes.
     */
    private static final class_2960 HELD = class_2960.method_60655("essence_ascendance", "held_equipment");

    private EquipmentAttributeService() {
    }

    /**
     * The main-hand item's melee damage and attack speed baselines become the attribute values,
     * through one transient modifier per attribute; without such a baseline the modifier adds 0.
     */
    public static void sync(class_3222 player) {
        // Both attributes are written on every call, so switching to an unprofiled item sets the
        // modifiers to 0 instead of leaving the old amounts.
        apply(player, class_5134.field_23721, EquipmentWeaponService.baseline(player.method_6047(),
                EquipmentBaselineProperty.MELEE_DAMAGE));
        apply(player, class_5134.field_23723, EquipmentWeaponService.baseline(player.method_6047(),
                EquipmentBaselineProperty.MELEE_ATTACK_SPEED));
    }

    private static void apply(class_3222 player, class_6880<class_1320> attribute, double value) {
        class_1324 instance = player.method_5996(attribute);
        // The modifier adds the baseline minus the attribute's base value (method_6201), so base
        // plus this modifier equals the baseline: base 1 and baseline 4.5 give +3.5. A baseline of
        // 0 or less adds 0.
        instance.method_55696(new class_1322(HELD, value > 0.0D ? value - instance.method_6201() : 0.0D,
                class_1322.class_1323.field_6328));
    }
}
