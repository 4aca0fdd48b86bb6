/*
 * Implements a glaive item that reports the GLAIVE equipment profile and passes all use handling
 * to WeaponActionRuntime.tryUse, ignoring the level argument.
 */
package com.telvibex.essence_ascendance.item;

import com.telvibex.essence_ascendance.equipment.EquipmentProfileItem;
import com.telvibex.essence_ascendance.equipment.EquipmentProfiles;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;

public final class AscendanceGlaiveItem extends class_1792 implements EquipmentProfileItem, EmissiveAccentItem {
   public AscendanceGlaiveItem(class_1792.class_1793 properties) {
      super(properties);
   }

   @Override
   public class_2960 equipmentProfileId() {
      return EquipmentProfiles.GLAIVE.id();
   }

   @Override
   public int method_7837() {
      // This delegates to the shared AscendanceToolTier instance rather than to a fixed constant.
      return AscendanceToolTier.INSTANCE.method_8026();
   }

   @Override
   public int materialTintIndex(int modelTintIndex) {
      // Only model tint index 3 is redirected, to material index 1. Any other index passes
      // through, so 0 stays 0 and 2 stays 2.
      return modelTintIndex == 3 ? 1 : modelTintIndex;
   }

   public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
      return WeaponActionRuntime.tryUse(player, hand);
   }
}
