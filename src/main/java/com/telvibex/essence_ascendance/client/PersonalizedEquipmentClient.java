/*
 * Works out which personalized profile, if any, applies to an Ascendance equipment stack on the
 * client, and turns it into item tints, display names, flavor text and fishing-hook textures.
 * Lookup asks the service about the local player first. Failing that, it tries each player in the
 * loaded level in iteration order and takes the first profile found.
 */
package com.telvibex.essence_ascendance.client;

import com.telvibex.essence_ascendance.equipment.EquipmentAppearance;
import com.telvibex.essence_ascendance.equipment.EquipmentTierData;
import com.telvibex.essence_ascendance.equipment.personalized.PersonalizedEquipmentDefinition;
import com.telvibex.essence_ascendance.equipment.personalized.PersonalizedEquipmentService;
import com.telvibex.essence_ascendance.gathering.RodHookAccess;
import com.telvibex.essence_ascendance.item.EmissiveAccentItem;

import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1536;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/** Client-side lookup of personalized equipment profiles for tints, names and hook textures. */
public final class PersonalizedEquipmentClient {
    private PersonalizedEquipmentClient() {
    }

    public static Optional<PersonalizedEquipmentDefinition> active(class_1799 stack) {
        class_310 minecraft = class_310.method_1551();
        // Returns empty when there is no client instance or the stack is not Ascendance equipment.
        if (minecraft == null || !EquipmentTierData.isAscendanceEquipment(stack)) {
            return Optional.empty();
        }
        Optional<PersonalizedEquipmentDefinition> local =
                PersonalizedEquipmentService.active(minecraft.field_1724, stack);
        // The local player is checked first; the fall back to every loaded player happens only
        // when a level exists.
        return local.isPresent() || minecraft.field_1687 == null
                ? local : active(minecraft.field_1687.method_18456(), stack);
    }

    /** Resolves the active profile from the first matching holder. */
    public static Optional<PersonalizedEquipmentDefinition> active(
            Iterable<? extends class_1657> players, class_1799 stack) {
        if (!EquipmentTierData.isAscendanceEquipment(stack)) {
            return Optional.empty();
        }
        // Iteration order decides which profile wins when several holders match.
        for (class_1657 player : players) {
            Optional<PersonalizedEquipmentDefinition> profile =
                    PersonalizedEquipmentService.active(player, stack);
            if (profile.isPresent()) {
                return profile;
            }
        }
        return Optional.empty();
    }

    public static int itemTint(class_1799 stack, int tintIndex) {
        return itemTint(active(stack), stack, tintIndex);
    }

    /** Item tint resolved against the given holders. */
    public static int itemTint(Iterable<? extends class_1657> players, class_1799 stack, int tintIndex) {
        return itemTint(active(players, stack), stack, tintIndex);
    }

    private static int itemTint(
            Optional<PersonalizedEquipmentDefinition> active,
            class_1799 stack, int tintIndex) {
        // Only materials 0 and 1 are tinted; any other tint index returns -1 without consulting
        // the profile.
        int material = EmissiveAccentItem.materialTintIndex(stack, tintIndex);
        if (material != 0 && material != 1) {
            return -1;
        }
        // Forces full alpha whatever the appearance returns; for example, tint 0x336699 becomes
        // 0xFF336699.
        return 0xFF000000 | EquipmentAppearance.resolve(stack, active).tint(material);
    }

    public static class_2561 name(class_1799 stack) {
        // Returns null when no profile applies, so callers must handle null.
        return active(stack).map(profile -> class_2561.method_43470(profile.name())).orElse(null);
    }

    /** Translatable flavor text that falls back to the profile's own flavor. */
    public static class_2561 flavor(PersonalizedEquipmentDefinition profile) {
        return class_2561.method_48321(
                "personalized.essence_ascendance." + profile.id() + ".flavor",
                profile.flavor());
    }

    public static class_2960 hookTexture(class_1536 hook) {
        class_1657 owner = hook.method_6947();
        // Returns null when the hook has no owner, does not implement RodHookAccess, or reports
        // rod hand 0.
        if (owner == null || !(hook instanceof RodHookAccess access)
                || access.essenceAscendance$rodHand() == 0) {
            return null;
        }
        // Rod hand 1 selects field_5808; any other nonzero value selects field_5810.
        class_1799 rod = owner.method_5998(access.essenceAscendance$rodHand() == 1
                ? class_1268.field_5808 : class_1268.field_5810);
        // A texture is produced only when the profile's tier string equals the rod tier's
        // serialized name, and its path is built from the profile id.
        return PersonalizedEquipmentService.active(owner, rod)
                .filter(profile -> profile.tier().equals(access.essenceAscendance$rodTier().serializedName()))
                .map(profile -> class_2960.method_60655(
                        "essence_ascendance",
                        "textures/entity/ascendance_fishing_hook/personalized/"
                                + profile.id() + ".png"))
                .orElse(null);
    }
}
