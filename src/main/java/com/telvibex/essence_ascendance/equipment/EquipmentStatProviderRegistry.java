/*
 * Holds the global list of stat providers; register appends to it and providers exposes it
 * read-only.
 */
package com.telvibex.essence_ascendance.equipment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stat providers in registration order, which stays stable. */
public final class EquipmentStatProviderRegistry {
    private static final List<EquipmentStatProvider> PROVIDERS = new ArrayList<>();

    private EquipmentStatProviderRegistry() {
    }

    /** Rules built from the providers pick this up on the next TwoHandedEquipmentPolicy.rulesChanged(). */
    public static void register(EquipmentStatProvider provider) {
        // There is no duplicate check, so registering the same provider twice lists it twice.
        PROVIDERS.add(provider);
    }

    public static List<EquipmentStatProvider> providers() {
        // This is a live read-only view, so later registrations appear in it.
        return Collections.unmodifiableList(PROVIDERS);
    }
}
