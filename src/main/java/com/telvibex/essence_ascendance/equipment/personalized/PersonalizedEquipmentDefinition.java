/*
 * Holds one player's custom name, flavor text, optional colours and perk values for one item at
 * one tier, and parses a JSON array of such entries. The compact constructor makes every
 * instance's perk map unmodifiable, so no caller can change it after construction.
 */
package com.telvibex.essence_ascendance.equipment.personalized;

import com.google.gson.Gson;

import java.io.Reader;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One player's personalized look for one item at one tier. Colours left out of the file keep the
 * tier's own; perks map a perk key (such as {@code maximum_attack_range}) to its value.
 */
public record PersonalizedEquipmentDefinition(
        String id,
        UUID playerId,
        String itemId,
        String tier,
        String name,
        String flavor,
        Integer baseRgb,
        Integer accentRgb,
        Map<String, Double> perks) {
    /**
     * One Gson instance serves every read call.
     */
    private static final Gson GSON = new Gson();

    public PersonalizedEquipmentDefinition {
        // A null perks map becomes the empty map; any other is copied with Map.copyOf, which
        // throws on a null key or value.
        perks = perks == null ? Map.of() : Map.copyOf(perks);
    }

    /** Reads a JSON array of definitions, in file order. */
    public static List<PersonalizedEquipmentDefinition> read(Reader reader) {
        // List.of keeps array order but rejects a null array or element, so an empty input or a
        // null entry in the array throws NullPointerException.
        return List.of(GSON.fromJson(reader, PersonalizedEquipmentDefinition[].class));
    }
}
