/*
 * Implements a sword item, built from a given tier and properties, that reports the SWORD
 * equipment profile. It keeps the default tint mapping of EmissiveAccentItem, so every model tint
 * index passes through unchanged.
 */
package com.telvibex.essence_ascendance.item;

import com.telvibex.essence_ascendance.equipment.EquipmentProfileItem;
import com.telvibex.essence_ascendance.equipment.EquipmentProfiles;

import net.minecraft.class_1792;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_2960;

public final class AscendanceSwordItem extends class_1829 implements EquipmentProfileItem, EmissiveAccentItem {
   public AscendanceSwordItem(class_1832 tier, class_1792.class_1793 properties) {
      super(tier, properties);
   }

   @Override
   public class_2960 equipmentProfileId() {
      return EquipmentProfiles.SWORD.id();
   }
}
