/*
 * Supplies stat profiles and weapon capabilities for the mod's profiled items, and falls back to
 * default or empty values for any other stack.
 */
package com.telvibex.essence_ascendance.equipment;

import java.util.Objects;

import net.minecraft.class_1799;

/** Stat provider for the mod's own profiled equipment items. */
public final class NativeEquipmentStatProvider implements EquipmentStatProvider {
    public static final NativeEquipmentStatProvider INSTANCE = new NativeEquipmentStatProvider();

    private NativeEquipmentStatProvider() {
    }

    @Override
    public EquipmentWeaponCapabilities weaponCapabilities(final class_1799 stack) {
        // A stack without a first-party profile gets EquipmentWeaponCapabilities.DEFAULT.
        final EquipmentProfileDefinition profile = MasterworkTemperingRoles.firstPartyProfile(stack);
        return profile == null ? EquipmentWeaponCapabilities.DEFAULT : profile.weaponCapabilities();
    }

    @Override
    public EquipmentStatProfile evaluate(final class_1799 stack) {
        Objects.requireNonNull(stack, "Item stack cannot be null");
        // Empty stacks, items that are not EquipmentProfileItem, and profile ids missing from the
        // registry all yield EquipmentStatProfile.none(); only a null stack throws.
        if (!stack.method_7960() && stack.method_7909() instanceof EquipmentProfileItem profiledItem) {
            return EquipmentProfileRegistry.get(profiledItem.equipmentProfileId())
                    .map(EquipmentStatProfile::fromDefinition)
                    .orElseGet(EquipmentStatProfile::none);
        }

        return EquipmentStatProfile.none();
    }
}
