/*
 * Checks the glaive's client visuals on a fresh client and level built before each test, with the
 * local player as the camera entity. Payloads are built from one fixed pose with a contact index,
 * where -1 means no contact. Rendering output is read back from the buffers' drawn or pending
 * lists by texture. The tests cover pulses from received state, world drawing during an action,
 * clipping at a camera cutoff and the held-item layer under a two-handed decision.
 */
package com.telvibex.essence_ascendance.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.telvibex.essence_ascendance.client.transientfx.TransientWorldVisuals;
import com.telvibex.essence_ascendance.equipment.EquipmentAppearance;
import com.telvibex.essence_ascendance.equipment.EquipmentTier;
import com.telvibex.essence_ascendance.equipment.EquipmentTierData;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;
import com.telvibex.essence_ascendance.equipment.WeaponActionGeometry;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime;
import com.telvibex.essence_ascendance.network.TwoHandedPolicyPayload;
import com.telvibex.essence_ascendance.network.WeaponActionStatePayload;

import dev.architectury.networking.NetworkManager;

import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.standin.FabricLoaderStandIn;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_591;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_918;
import net.minecraft.class_989;
import net.minecraft.server.MinecraftServer;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The glaive on the client: replicated state, impact pulses, world drawing and the held-item layer. */
class GlaiveClientVisualsTest {
	private class_310 client;
	private class_638 level;
	private class_746 local;
	private class_4184 camera;

	@BeforeEach
	void client() {
		FabricLoaderStandIn.start();
		client = new class_310();
		// A render without a level forgets every transient visual left by earlier tests.
		TransientWorldVisuals.render(new class_4184(), new Matrix4f(), 0.0F);
		WeaponActionStatePayload.clearClient();
		level = new class_638(class_1937.OVERWORLD);
		client.field_1687 = level;
		local = new class_746(level, new GameProfile(UUID.randomUUID(), "local"));
		level.add(local);
		client.field_1724 = local;
		camera = new class_4184();
		camera.entity = local;
	}

	private static class_1799 glaive() {
		class_1799 stack = new class_1799(class_7923.field_41178.method_10223(
				class_2960.method_60655("essence_ascendance", "ascendance_glaive")));
		// RESONANT tier on the stack, matching the tier in the payloads.
		stack.method_57379(EquipmentTierData.TIER, EquipmentTier.RESONANT);
		return stack;
	}

	/**
	 * Builds a stab snapshot sampled at sampledAt for the owner's selected slot. A contacted index
	 * of 0 or more sets the contact flag, and -1 clears it.
	 */
	private WeaponActionStatePayload payload(class_1657 owner, long sampledAt, int contacted) {
		WeaponActionGeometry.Pose pose = new WeaponActionGeometry.Pose(
				new class_243(0, 64, 0), 0, 0, WeaponActionGeometry.REST_TIP);
		// Pose at (0, 64, 0) with the rest tip, used for both ends and the only knot.
		return new WeaponActionStatePayload(level.method_27983().method_29177(), owner.method_5628(),
				owner.method_5667(), new WeaponActionRuntime.Snapshot(1, WeaponActionRuntime.Mode.STAB,
						WeaponActionRuntime.Phase.OUTWARD, 0, 20, sampledAt,
						owner.method_31548().field_7545, EquipmentTier.RESONANT, 8.0, pose, pose,
						List.of(new WeaponActionGeometry.Knot(0.0, pose)), contacted >= 0, contacted));
	}

	/**
	 * Counts only flushed buffers, not pending ones.
	 */
	private static long drawn(class_4597.class_4598 buffers, String texture) {
		return buffers.drawn.stream().filter(buffer -> String.valueOf(buffer.type.texture).contains(texture))
				.mapToLong(buffer -> buffer.vertices.size()).sum();
	}

	@Test
	void receivedStatePulsesOncePerNewContact() {
		MinecraftServer server = new MinecraftServer();
		// The target is built on the local player's profile.
		class_3222 target = new class_3222(server, new class_3218(server), local.method_7334());
		class_742 wielder = new class_742(level, new GameProfile(UUID.randomUUID(), "wielder"));
		// Two samples, at ticks 10 and 11, report the same contact 7; only the first is new, so
		// one pulse is expected.
		NetworkManager.sendToPlayer(target, payload(wielder, 10, 7));
		NetworkManager.sendToPlayer(target, payload(wielder, 11, 7));

		class_4597.class_4598 buffers = client.method_22940().method_23000();
		// Cleared so that only this render's vertices count.
		buffers.drawn.clear();
		TransientWorldVisuals.render(camera, new Matrix4f(), 0.0F);
		assertEquals(4, drawn(buffers, "world_impact_pulse"), "one pulse, one quad");
	}

	@Test
	void renderWorldDrawsTheGlaiveOfAPlayerInAnExtendedAction() {
		class_742 wielder = new class_742(level, new GameProfile(UUID.randomUUID(), "wielder"));
		wielder.method_5673(class_1304.field_6173, glaive());
		level.add(wielder);
		// The payload, sampled at tick 10 with contact -1, must be accepted; with no contact, no
		// pulse is in play.
		assertTrue(WeaponActionStatePayload.accept(payload(wielder, 10, -1), level.method_8510()));
		class_4597.class_4598 buffers = client.method_22940().method_23000();
		buffers.drawn.clear();

		GlaiveRenderer.renderWorld(camera, new Matrix4f(), 0.0F);

		assertTrue(drawn(buffers, "ascendance_glaive/blade_base") >= 4, "the blade is drawn");
		assertTrue(drawn(buffers, "ascendance_glaive/nochange") >= 4, "the shaft is drawn");
		assertTrue(buffers.pending.isEmpty(), "everything drawn is flushed");
	}

	@Test
	void cameraCutoffClipsTheBladeAtTheCutAndDropsTheButt() {
		// Blade parts with z below 0.6 are cut away, so the smallest remaining z is exactly 0.6
		// and the quad still has four vertices. The butt accent must have none.
		double cutoff = 0.6;
		class_4597.class_4598 buffers = new class_4597.class_4598();
		GlaiveRenderer.renderBody(new WeaponActionGeometry.Pose(class_243.field_1353, 0, 0, WeaponActionGeometry.REST_TIP),
				new EquipmentAppearance(0xFFFFFF, 0xFFFFFF, 0), new class_4587(), buffers, 0xF000F0, cutoff);

		List<class_4588.Vertex> blade = buffers.pending.values().stream()
				.filter(buffer -> String.valueOf(buffer.type.texture).contains("blade_base"))
				.flatMap(buffer -> buffer.vertices.stream()).toList();
		assertEquals(4, blade.size(), "the cut blade quad stays one quad");
		assertEquals(cutoff, blade.stream().mapToDouble(class_4588.Vertex::z).min().orElseThrow(), 1.0e-5);
		assertTrue(buffers.pending.values().stream().noneMatch(buffer -> buffer.type.texture != null
				&& buffer.type.texture.toString().contains("butt_accent") && !buffer.vertices.isEmpty()));
	}

	@Test
	void heldLayerHidesTheGlaiveAndTheOffhandTheDecisionHides() {
		class_742 wielder = new class_742(level, new GameProfile(UUID.randomUUID(), "wielder"));
		// Glaive in the main hand and a plain item in the offhand.
		wielder.method_5673(class_1304.field_6173, glaive());
		wielder.method_5673(class_1304.field_6171, new class_1799(class_1802.field_8547));
		class_591<class_742> model = new class_591<>();
		class_989<class_742, class_591<class_742>> layer = new class_989<>(() -> model);

		// The same layer renders the wielder twice, first with the offhand hidden, then shown; the
		// glaive stays hidden both times.
		TwoHandedPolicyPayload.accept(wielder, decision(false));
		class_4597.class_4598 hidden = new class_4597.class_4598();
		layer.render(new class_4587(), hidden, 0xF000F0, wielder, 0.0F);
		TwoHandedPolicyPayload.accept(wielder, decision(true));
		class_4597.class_4598 offhand = new class_4597.class_4598();
		layer.render(new class_4587(), offhand, 0xF000F0, wielder, 0.0F);

		assertEquals(0, hidden.getBuffer(class_918.ITEMS).vertices.size(), "glaive and offhand hidden");
		assertEquals(4, offhand.getBuffer(class_918.ITEMS).vertices.size(), "only the offhand item drawn");
	}

	/**
	 * A COMPATIBLE decision in which only the fifth argument, offhand visibility, varies.
	 */
	private static TwoHandedEquipmentService.Decision decision(boolean offhandVisible) {
		return new TwoHandedEquipmentService.Decision(TwoHandedEquipmentService.Status.COMPATIBLE,
				true, true, false, offhandVisible, 1L, 1L);
	}
}
