/*
 * Draws the local player's body model into the first-person view while a glaive attack pose is
 * active, after a guard checks the player, camera, options and renderer. Before drawing it saves
 * the field_3665 flag of twelve model parts. It pushes effectivePose onto the model-view stack and
 * sets a static flag that rendering() exposes during the draw. A finally block clears the flag,
 * restores every saved field_3665 and pops the stack, even if drawing throws.
 */
package com.telvibex.essence_ascendance.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1007;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_746;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public final class GlaiveFirstPersonBody {
	/**
	 * Static and shared across callers; it is true only between the draw starting and the finally
	 * block.
	 */
	private static boolean rendering;

	private GlaiveFirstPersonBody() {
	}

	public static boolean rendering() {
		return rendering;
	}

	/**
	 * Clears field_3665 on the same twelve parts that render snapshots, so the restore in render's
	 * finally undoes any change made during the draw.
	 */
	public static void visibility(class_591<?> body) {
		body.field_3398.field_3665 = false;
		body.field_3394.field_3665 = false;
		body.field_3391.field_3665 = false;
		body.field_3483.field_3665 = false;
		body.field_3392.field_3665 = false;
		body.field_3397.field_3665 = false;
		body.field_3479.field_3665 = false;
		body.field_3482.field_3665 = false;
		body.field_3401.field_3665 = false;
		body.field_27433.field_3665 = false;
		body.field_3486.field_3665 = false;
		body.field_3484.field_3665 = false;
	}

	public static void render(class_4184 camera, Matrix4f effectivePose, float partialTick, class_4597.class_4598 buffers) {
		class_310 mc = class_310.method_1551();
		class_746 player = mc.field_1724;
		// Each condition must pass or nothing is drawn; a null result from
		// GlaivePlayerAnimation.attack means no extended attack phase. The instanceof pattern also
		// binds renderer.
		if (player == null || camera.method_19331() != player || !mc.field_1690.method_31044().method_31034() || player.method_5767() || player.method_6113() || !GlaivePlayerAnimation.active(player)
				|| GlaivePlayerAnimation.attack(player, partialTick) == null || !(mc.method_1561().method_3953(player) instanceof class_1007 renderer)) {
			return;
		}
		class_591<class_742> body = renderer.method_4038();
		// Each index pairs with visible[i], and the restore loop walks this same array.
		class_630[] parts = {
				body.field_3398, body.field_3394, body.field_3391, body.field_3483, body.field_3401, body.field_27433, body.field_3486, body.field_3484, body.field_3392, body.field_3397, body.field_3479,
				body.field_3482
		};
		boolean[] visible = new boolean[parts.length];
		for (int i = 0; i < parts.length; i++) {
			visible[i] = parts[i].field_3665;
		}
		class_4587 pose = new class_4587();
		// Interpolated player position minus camera position, plus the renderer's offset, gives a
		// camera-relative origin. For example, player (10, 64, 5), camera (10, 65.6, 5) and zero
		// offset give (0, -1.6, 0).
		class_243 offset = player.method_30950(partialTick).method_1020(camera.method_19326()).method_1019(renderer.method_23206(player, partialTick));
		pose.method_22904(offset.field_1352, offset.field_1351, offset.field_1350);
		Matrix4fStack modelView = RenderSystem.getModelViewStack();
		// Pushed here and popped in finally, so stack depth stays balanced if the draw throws.
		modelView.pushMatrix();
		modelView.mul(effectivePose);
		RenderSystem.applyModelViewMatrix();
		rendering = true;
		try {
			renderer.method_4215(player, player.method_5705(partialTick), partialTick, pose, buffers, renderer.method_24088(player, partialTick));
			// Runs inside the try, so it happens before the pushed model-view matrix is popped.
			buffers.method_22993();
		} finally {
			rendering = false;
			for (int i = 0; i < parts.length; i++) {
				parts[i].field_3665 = visible[i];
			}
			modelView.popMatrix();
			RenderSystem.applyModelViewMatrix();
		}
	}
}
