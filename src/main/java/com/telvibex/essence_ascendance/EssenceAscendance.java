package com.telvibex.essence_ascendance;

import com.telvibex.essence_ascendance.equipment.EquipmentAttributeService;
import com.telvibex.essence_ascendance.equipment.EquipmentProfiles;
import com.telvibex.essence_ascendance.equipment.EquipmentStatProviderRegistry;
import com.telvibex.essence_ascendance.equipment.NativeEquipmentStatProvider;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime;
import com.telvibex.essence_ascendance.item.AscendanceCasterItem;
import com.telvibex.essence_ascendance.item.AscendanceFishingRodItem;
import com.telvibex.essence_ascendance.item.AscendanceGlaiveItem;
import com.telvibex.essence_ascendance.item.AscendanceRangedWeaponItem;
import com.telvibex.essence_ascendance.item.AscendanceSwordItem;
import com.telvibex.essence_ascendance.item.AscendanceToolTier;
import com.telvibex.essence_ascendance.network.TwoHandedPolicyPayload;
import com.telvibex.essence_ascendance.network.WeaponActionInputPayload;
import com.telvibex.essence_ascendance.network.WeaponActionStatePayload;
import com.telvibex.essence_ascendance.valuation.ProceduralValuationEngine;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import net.fabricmc.api.ModInitializer;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Common start: registers the four weapons, the fishing rod and the native stat provider, sets up
 * the payloads and hooks the server's player ticks, joins, leaves and stop.
 */
public final class EssenceAscendance implements ModInitializer {
	public static final String MOD_ID = "essence_ascendance";
	/** Durability shared by the mod's weapons and rod, which WeaponActionDamage and use wear down. */
	private static final int DURABILITY = 2000;

	@Override
	public void onInitialize() {
		EquipmentProfiles.init();
		item("ascendance_glaive", new AscendanceGlaiveItem(equipment()));
		item("ascendance_sword", new AscendanceSwordItem(AscendanceToolTier.INSTANCE, equipment()));
		item("ascendance_caster", new AscendanceCasterItem(equipment()));
		item("ascendance_ranged_weapon", new AscendanceRangedWeaponItem(equipment()));
		item("ascendance_fishing_rod", new AscendanceFishingRodItem(equipment()));
		EquipmentStatProviderRegistry.register(NativeEquipmentStatProvider.INSTANCE);
		TwoHandedPolicyPayload.init();
		WeaponActionInputPayload.init();
		WeaponActionStatePayload.init();
		TickEvent.PLAYER_POST.register(player -> {
			if (player instanceof class_3222 serverPlayer) {
				WeaponActionRuntime.tick(serverPlayer);
				// After the action's hits, so a decision they left pending resolves this tick.
				TwoHandedEquipmentService.reconcile(serverPlayer);
				EquipmentAttributeService.sync(serverPlayer);
			}
		});
		PlayerEvent.PLAYER_JOIN.register(TwoHandedEquipmentService::refresh);
		PlayerEvent.PLAYER_QUIT.register(player -> {
			WeaponActionRuntime.disconnected(player);
			TwoHandedEquipmentService.forget(player);
		});
		LifecycleEvent.SERVER_STOPPED.register(server -> {
			WeaponActionRuntime.clear();
			ProceduralValuationEngine.clear();
		});
	}

	private static class_1792.class_1793 equipment() {
		return new class_1792.class_1793().method_7895(DURABILITY);
	}

	private static void item(String path, class_1792 item) {
		class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, path), item);
	}
}
