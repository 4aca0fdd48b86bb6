// Stand-in for Minecraft's level renderer (class_761): draws the client level's players each frame.
package net.minecraft;

import org.joml.Matrix4f;

public class class_761 {
	/** Packed block light at a position; the stand-in world has no light engine, so it is full bright. */
	public static int method_23794(class_1937 level, class_2338 pos) {
		return class_897.FULL_BRIGHT;
	}

	/** Draws every player of the client level except the camera's own while in first person. */
	public void method_22710(class_9779 deltaTracker, boolean renderBlockOutline, class_4184 camera,
		class_757 gameRenderer, class_765 lightTexture, Matrix4f positionMatrix, Matrix4f projectionMatrix) {
		class_310 client = class_310.method_1551();
		if (client.field_1687 == null)
			return;
		float tick = deltaTracker.method_60637(false);
		class_4597.class_4598 buffers = client.method_22940().method_23000();
		// Only players are drawn, while the game's level renderer also draws other entities,
		// blocks and sky.
		for (class_742 player : client.field_1687.method_18456()) {
			if (player == camera.method_19331() && client.field_1690.method_31044().method_31034())
				continue;
			if (!(client.method_1561().method_3953(player) instanceof class_1007 renderer))
				continue;
			class_4587 pose = new class_4587();
			pose.method_34425(positionMatrix);
			class_243 at = player.method_30950(tick).method_1020(camera.method_19326())
				.method_1019(renderer.method_23206(player, tick));
			pose.method_22904(at.field_1352, at.field_1351, at.field_1350);
			renderer.method_4215(player, player.method_5705(tick), tick, pose, buffers,
				renderer.method_24088(player, tick));
		}
		buffers.method_22993();
	}
}
