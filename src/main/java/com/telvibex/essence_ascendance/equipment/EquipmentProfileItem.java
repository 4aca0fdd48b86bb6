/*
 * Marks an item as profiled; the id it returns is looked up in EquipmentProfileRegistry.
 */
package com.telvibex.essence_ascendance.equipment;

import net.minecraft.class_2960;

/** An item of the mod whose stats and capabilities come from a registered equipment profile. */
public interface EquipmentProfileItem {
    class_2960 equipmentProfileId();
}
