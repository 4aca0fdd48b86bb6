/*
 * Implements a magic caster item that reports the MAGIC_CASTER equipment profile and hands casting
 * to EquipmentWeaponService. On use it first checks the player's cooldown for this item. A server
 * player then casts through castMagic, while the client only applies the synced cast ticks as a
 * local cooldown.
 */
package com.telvibex.essence_ascendance.item;

import com.telvibex.essence_ascendance.equipment.EquipmentProfileItem;
import com.telvibex.essence_ascendance.equipment.EquipmentProfiles;
import com.telvibex.essence_ascendance.equipment.EquipmentWeaponService;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class AscendanceCasterItem extends class_1792 implements EquipmentProfileItem, EmissiveAccentItem {
    private static final int ENCHANTMENT_VALUE = 15;

    public AscendanceCasterItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public int method_7837() {
        // This is fixed at 15 for every stack, unlike the glaive, which reads its value from
        // AscendanceToolTier.
        return ENCHANTMENT_VALUE;
    }

    @Override
    public class_2960 equipmentProfileId() {
        return EquipmentProfiles.MAGIC_CASTER.id();
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // This runs before the cooldown check, so it happens even when the use stops early.
        player.method_6019(hand);
        // While this item is on cooldown, nothing is cast and the held stack is returned
        // unchanged.
        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22428(stack);
        }
        if (player instanceof class_3222 serverPlayer) {
            EquipmentWeaponService.castMagic(serverPlayer, hand, stack);
        } else if (level.field_9236) {
            // Mirror the server-side cast cooldown on the client
            int cooldownTicks = EquipmentWeaponService.syncedMagicCastTicks(stack);
            // A value of 0 or below adds no cooldown.
            if (cooldownTicks > 0) {
                player.method_7357().method_7906(this, cooldownTicks);
            }
        }
        return class_1271.method_22428(stack);
    }

    public int method_7881(class_1799 stack, class_1309 entity) {
        // This is a constant 72000, whatever the stack or entity.
        return 72000;
    }

    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }
}
