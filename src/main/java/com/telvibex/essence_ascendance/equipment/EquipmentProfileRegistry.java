/*
 * Keeps the global map from profile id to definition, which register fills and which get and
 * values read.
 */
package com.telvibex.essence_ascendance.equipment;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;

/** Equipment profiles by id, in registration order. */
public final class EquipmentProfileRegistry {
    /**
     * A LinkedHashMap, so values() iterates in registration order.
     */
    private static final Map<class_2960, EquipmentProfileDefinition> PROFILES = new LinkedHashMap<>();

    private EquipmentProfileRegistry() {
    }

    /** A second profile with the same id throws and the first one stays. */
    public static EquipmentProfileDefinition register(EquipmentProfileDefinition profile) {
        // putIfAbsent leaves the existing entry in place, so a duplicate throws without
        // overwriting anything.
        if (PROFILES.putIfAbsent(profile.id(), profile) != null) {
            throw new IllegalStateException("Duplicate equipment profile: " + profile.id());
        }
        return profile;
    }

    public static Optional<EquipmentProfileDefinition> get(class_2960 id) {
        // An unregistered id gives an empty Optional rather than null.
        return Optional.ofNullable(PROFILES.get(id));
    }

    public static Collection<EquipmentProfileDefinition> values() {
        // This is a read-only view, so later registrations show through it and callers cannot
        // change the map.
        return Collections.unmodifiableCollection(PROFILES.values());
    }
}
