package com.telvibex.essence_ascendance.gathering;

import com.telvibex.essence_ascendance.equipment.EquipmentTier;

/**
 * Implemented on the fishing hook: the hand and tier of the mod's rod that cast it, recorded when
 * the hook gets its owner.
 */
public interface RodHookAccess {
    /** 0 when no mod rod was recorded, 1 for the main hand, 2 for the off hand. */
    int essenceAscendance$rodHand();

    /** The recorded rod's tier; LATENT when none was recorded. */
    EquipmentTier essenceAscendance$rodTier();
}
