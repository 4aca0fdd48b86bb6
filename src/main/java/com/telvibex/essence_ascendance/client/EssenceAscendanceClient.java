/*
 * onInitializeClient registers the receivers, a quit hook, a reload listener, item colours and a
 * tooltip hook in one pass. The receivers fill the payload classes' client caches, and the quit
 * hook empties them.
 */
package com.telvibex.essence_ascendance.client;

import com.telvibex.essence_ascendance.equipment.EquipmentProfileItem;
import com.telvibex.essence_ascendance.network.TwoHandedPolicyPayload;
import com.telvibex.essence_ascendance.network.WeaponActionStatePayload;

import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.client.ClientTooltipEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.registry.ReloadListenerRegistry;
import dev.architectury.registry.client.rendering.ColorHandlerRegistry;

import java.util.stream.StreamSupport;

import net.fabricmc.api.ClientModInitializer;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_638;
import net.minecraft.class_7923;

/**
 * Client start: receives the two server-to-client payloads, drops their client caches when the
 * player leaves its world, invalidates the glaive meshes on a resource reload, and colours the mod's
 * items and adds a personalized item's flavor to its tooltip.
 */
public final class EssenceAscendanceClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		NetworkManager.registerReceiver(NetworkManager.Side.S2C, TwoHandedPolicyPayload.TYPE, TwoHandedPolicyPayload.CODEC,
			(payload, context) -> context.queue(() -> {
				class_638 level = class_310.method_1551().field_1687;
				// A decision for an entity that is not loaded, or that is not a player, is
				// dropped.
				if (level != null && level.method_8469(payload.entityId()) instanceof class_1657 player)
					TwoHandedPolicyPayload.accept(player, payload.decision());
			}));
		NetworkManager.registerReceiver(NetworkManager.Side.S2C, WeaponActionStatePayload.TYPE, WeaponActionStatePayload.CODEC,
			(payload, context) -> context.queue(() ->
				GlaiveRenderer.accept(payload, context.getPlayer().method_37908().method_8510())));
		ClientPlayerEvent.CLIENT_PLAYER_QUIT.register(player -> {
			TwoHandedPolicyPayload.clearClient();
			WeaponActionStatePayload.clearClient();
		});
		ReloadListenerRegistry.register(class_3264.field_14188, resources -> GlaiveRenderer.invalidateResources());
		// Only items already in the item registry when the client initializes, and that implement
		// EquipmentProfileItem, get this colour handler.
		ColorHandlerRegistry.registerItemColors(PersonalizedEquipmentClient::itemTint,
			StreamSupport.stream(class_7923.field_41178.spliterator(), false)
				.filter(item -> item instanceof EquipmentProfileItem).toArray(class_1792[]::new));
		ClientTooltipEvent.ITEM.register((stack, lines, context, flag) ->
			PersonalizedEquipmentClient.active(stack).ifPresent(profile -> lines.add(PersonalizedEquipmentClient.flavor(profile))));
	}
}
