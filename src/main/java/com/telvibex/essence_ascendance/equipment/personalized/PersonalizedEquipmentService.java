/*
 * Resolves which personalized equipment definition, if any, applies to a given player and item
 * stack. Definitions are read once from a bundled JSON resource when the class initializes, then
 * grouped by player UUID into an immutable index. The active method looks up the player's
 * candidates, rejects stacks that fail the player, ownership, tier, fracture or wear checks, and
 * returns the first candidate whose item id and tier string match.
 */
package com.telvibex.essence_ascendance.equipment.personalized;

import com.telvibex.essence_ascendance.equipment.EquipmentTierData;
import com.telvibex.essence_ascendance.equipment.FracturedEquipmentData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

public final class PersonalizedEquipmentService {
    public static final String RESOURCE = "/data/essence_ascendance/personalized_equipment.json";

    public static final String MOB_OPENING_LAUNCH = "mob_opening_launch";
    public static final String MOB_LAUNCH_STEERING = "mob_launch_steering";

    /**
     * This must stay declared above BY_PLAYER because static fields initialize in order, so
     * index() reads DEFINITIONS and would hit null if the two were swapped.
     */
    private static final List<PersonalizedEquipmentDefinition> DEFINITIONS = load();
    private static final Map<UUID, List<PersonalizedEquipmentDefinition>> BY_PLAYER = index();

    private PersonalizedEquipmentService() {
    }

    public static List<PersonalizedEquipmentDefinition> definitions() {
        return DEFINITIONS;
    }

    public static Optional<PersonalizedEquipmentDefinition> active(class_1657 player, class_1799 stack) {
        if (player == null) {
            return Optional.empty();
        }
        // Players with no definitions return early, before any stack checks run.
        List<PersonalizedEquipmentDefinition> candidates = BY_PLAYER.get(player.method_5667());
        if (candidates == null) {
            return Optional.empty();
        }
        // The last clause applies only when method_7963 holds, and it rejects stacks whose
        // method_7919 value has reached method_7936.
        if (stack == null
                || stack.method_7960()
                || !player.method_5805()
                || player.method_7325()
                || !carries(player, stack)
                || !EquipmentTierData.isAscendanceEquipment(stack)
                || FracturedEquipmentData.isFractured(stack)
                || stack.method_7963() && stack.method_7919() >= stack.method_7936()) {
            return Optional.empty();
        }

        String item = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        String tier = EquipmentTierData.tier(stack).serializedName();
        // If several definitions share this player, item id and tier, the earliest one in the
        // loaded list wins.
        return candidates.stream()
                .filter(definition -> definition.itemId().equals(item) && definition.tier().equals(tier))
                .findFirst();
    }

    /**
     * Uses reference identity rather than equals, so an equal copy of the stack elsewhere does not
     * count; the final check covers field_7512 and is skipped when it is null.
     */
    private static boolean carries(class_1657 player, class_1799 stack) {
        if (player.method_6047() == stack || player.method_6079() == stack) {
            return true;
        }
        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (inventory.method_5438(slot) == stack) {
                return true;
            }
        }
        return player.field_7512 != null && player.field_7512.method_34255() == stack;
    }

    private static List<PersonalizedEquipmentDefinition> load() {
        // A missing resource or read failure throws during static initialization, so the class
        // fails to load instead of running with no definitions.
        InputStream stream = PersonalizedEquipmentService.class.getResourceAsStream(RESOURCE);
        if (stream == null) {
            throw new IllegalStateException("Missing equipment personalization definitions");
        }
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return PersonalizedEquipmentDefinition.read(reader);
        } catch (IOException failure) {
            throw new IllegalStateException("Could not load equipment personalization definitions", failure);
        }
    }

    private static Map<UUID, List<PersonalizedEquipmentDefinition>> index() {
        Map<UUID, List<PersonalizedEquipmentDefinition>> result = new HashMap<>();
        for (PersonalizedEquipmentDefinition definition : DEFINITIONS) {
            // Map.copyOf below rejects null keys, so a definition with a null playerId fails
            // initialization.
            result.computeIfAbsent(definition.playerId(), ignored -> new ArrayList<>()).add(definition);
        }
        // Both the inner lists and the map are made unmodifiable, so callers cannot alter the
        // shared index.
        result.replaceAll((ignored, entries) -> List.copyOf(entries));
        return Map.copyOf(result);
    }
}
