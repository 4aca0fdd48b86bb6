/*
 * Declares the mod's fishing rod item: class_1787 behaviour plus one fixed equipment profile id
 * for every instance.
 */
package com.telvibex.essence_ascendance.item;

import com.telvibex.essence_ascendance.equipment.EquipmentProfileItem;

import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_2960;

/** Plain fishing rod that is the mod's tiered equipment; its hook records the rod's hand and tier. */
public final class AscendanceFishingRodItem extends class_1787 implements EquipmentProfileItem {
    /**
     * Every rod answers with this same id, whatever its tier.
     */
    public static final class_2960 PROFILE = class_2960.method_60655("essence_ascendance", "fishing_rod");

    public AscendanceFishingRodItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_2960 equipmentProfileId() {
        return PROFILE;
    }
}
