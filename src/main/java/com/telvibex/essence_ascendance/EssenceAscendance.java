/*
 * Wires the mod's common side at start-up. onInitialize registers five items that share one
 * durability, lists every item at every tier in one creative tab, and registers the native stat
 * provider and the three payloads. It then hooks server events. Per-player state is driven by a
 * fixed order of calls on each server player's tick, refreshed on join and dropped on quit.
 * Process-wide caches are emptied when the server stops. ITEMS is filled in the order item is
 * called, and that order sets both the tab's icon and its listing.
 */
package com.telvibex.essence_ascendance;

import com.telvibex.essence_ascendance.equipment.EquipmentAttributeService;
import com.telvibex.essence_ascendance.equipment.EquipmentProfiles;
import com.telvibex.essence_ascendance.equipment.EquipmentStatProviderRegistry;
import com.telvibex.essence_ascendance.equipment.EquipmentTier;
import com.telvibex.essence_ascendance.equipment.EquipmentTierData;
import com.telvibex.essence_ascendance.equipment.NativeEquipmentStatProvider;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime;
import com.telvibex.essence_ascendance.item.AscendanceCasterItem;
import com.telvibex.essence_ascendance.item.AscendanceFishingRodItem;
import com.telvibex.essence_ascendance.item.AscendanceGlaiveItem;
import com.telvibex.essence_ascendance.item.AscendanceRangedWeaponItem;
import com.telvibex.essence_ascendance.item.AscendanceSwordItem;
import com.telvibex.essence_ascendance.item.AscendanceToolTier;
import com.telvibex.essence_ascendance.item.CreativeVariantRegistry;
import com.telvibex.essence_ascendance.network.TwoHandedPolicyPayload;
import com.telvibex.essence_ascendance.network.WeaponActionInputPayload;
import com.telvibex.essence_ascendance.network.WeaponActionStatePayload;
import com.telvibex.essence_ascendance.valuation.ProceduralValuationEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import net.fabricmc.api.ModInitializer;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Common start: registers the four weapons, the fishing rod, their creative tab and the native stat
 * provider, sets up the payloads and hooks the server's player ticks, joins, leaves and stop.
 */
public final class EssenceAscendance implements ModInitializer {
	/**
	 * Namespace of every registry id, of the tab id and of the tab's title key, for example
	 * itemGroup.essence_ascendance.equipment.
	 */
	public static final String MOD_ID = "essence_ascendance";
	/** Durability shared by the mod's weapons and rod, which WeaponActionDamage and use wear down. */
	private static final int DURABILITY = 2000;
	/** The mod's creative tab, which lists each of the mod's items at each tier. */
	private static final class_5321<class_1761> TAB = class_5321.method_29179(class_7924.field_44688,
			class_2960.method_60655(MOD_ID, "equipment"));
	/**
	 * Registered items in the order item was called. The list is filled only during onInitialize
	 * and is read lazily by the tab's contents and icon.
	 */
	private static final List<class_1792> ITEMS = new ArrayList<>();

	@Override
	public void onInitialize() {
		// Runs first, before any of the item constructors below.
		EquipmentProfiles.init();
		item("ascendance_glaive", new AscendanceGlaiveItem(equipment()));
		item("ascendance_sword", new AscendanceSwordItem(AscendanceToolTier.INSTANCE, equipment()));
		item("ascendance_caster", new AscendanceCasterItem(equipment()));
		item("ascendance_ranged_weapon", new AscendanceRangedWeaponItem(equipment()));
		item("ascendance_fishing_rod", new AscendanceFishingRodItem(equipment()));
		// Must follow the five item calls, because the tab reads ITEMS for its contents and takes
		// ITEMS.getFirst() as its icon, which throws NoSuchElementException on an empty list.
		creativeTab();
		EquipmentStatProviderRegistry.register(NativeEquipmentStatProvider.INSTANCE);
		TwoHandedPolicyPayload.init();
		WeaponActionInputPayload.init();
		WeaponActionStatePayload.init();
		TickEvent.PLAYER_POST.register(player -> {
			// Only server-side players are ticked; any other player passed to this event is
			// ignored.
			if (player instanceof class_3222 serverPlayer) {
				WeaponActionRuntime.tick(serverPlayer);
				// After the action's hits, so a decision they left pending resolves this tick.
				TwoHandedEquipmentService.reconcile(serverPlayer);
				// Runs last, after whatever the action tick and the reconcile changed in this
				// tick.
				EquipmentAttributeService.sync(serverPlayer);
			}
		});
		// Joining players get a two-handed refresh; quitting players are dropped from both
		// per-player services below.
		PlayerEvent.PLAYER_JOIN.register(TwoHandedEquipmentService::refresh);
		PlayerEvent.PLAYER_QUIT.register(player -> {
			WeaponActionRuntime.disconnected(player);
			TwoHandedEquipmentService.forget(player);
		});
		// Empties process-wide state when a server stops, so a server started later in the same
		// process does not see the previous one's entries.
		LifecycleEvent.SERVER_STOPPED.register(server -> {
			WeaponActionRuntime.clear();
			ProceduralValuationEngine.clear();
		});
	}

	/**
	 * Builds a fresh properties object for each item, each carrying DURABILITY.
	 */
	private static class_1792.class_1793 equipment() {
		return new class_1792.class_1793().method_7895(DURABILITY);
	}

	private static void item(String path, class_1792 item) {
		// Registers the item under essence_ascendance:<path> in the item registry and keeps the
		// registered value in ITEMS.
		ITEMS.add(class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, path), item));
	}

	/** Items in registration order, each at every tier in tier order; the tab's contents. */
	private static void creativeTab() {
		// The supplier builds new stacks each time it is called. With 5 items and N tiers it
		// returns 5 × N stacks, grouped by item, each tagged with its tier in the
		// EquipmentTierData.TIER component.
		CreativeVariantRegistry.register(TAB, () -> ITEMS.stream().flatMap(item -> Arrays.stream(EquipmentTier.values()).map(tier -> {
			class_1799 stack = new class_1799(item);
			stack.method_57379(EquipmentTierData.TIER, tier);
			return stack;
		})).toList());
		// Registers the tab under TAB's id with a translated title, the first registered item as
		// its icon, and contents appended from CreativeVariantRegistry for TAB, so the supplier
		// above is the single source of the listing.
		class_2378.method_10230(class_7923.field_44687, TAB.method_29177(), class_1761.method_47307(class_1761.class_7915.field_41049, 0)
				.method_47321(class_2561.method_43471("itemGroup." + MOD_ID + ".equipment"))
				.method_47320(() -> new class_1799(ITEMS.getFirst()))
				.method_47317((parameters, output) -> CreativeVariantRegistry.append(TAB, output))
				.method_47324());
	}
}
