package com.telvibex.essence_ascendance.equipment;

import net.minecraft.class_3222;

/** Implemented on every item stack by EquipmentPolicyStackMixin for the two-handed rule. */
public interface EquipmentPolicyStack {
    /** Changes whenever a change relevant to the two-handed rule reaches this stack. */
    long essenceAscendance$equipmentRevision();

    /** Remembers the player holding this stack, so its changes re-check that player's hands. */
    void essenceAscendance$watchHand(class_3222 player);
}
