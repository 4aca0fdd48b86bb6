/*
 * Names the ways equipment can be carried for its stats to count; HELD is the only one.
 */
package com.telvibex.essence_ascendance.equipment;

/** How equipment must be carried for its stats to apply. */
public enum EquipmentActivationType {
    HELD
}
