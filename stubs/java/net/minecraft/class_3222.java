// Stand-in for Minecraft's server player (class_3222): its server, server level and packet connection.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
	public final MinecraftServer field_13995;
	public class_3244 field_13987;

	/** A player in level, not yet connected; level.add(player) puts it into the level and the player list, which opens its connection. */
	public class_3222(MinecraftServer server, class_3218 level, GameProfile profile) {
		super(level, profile);
		field_13995 = server;
	}

	public class_3218 method_51469() { return (class_3218) level; }

	/** Whether the block is within reach (4.5 blocks from the eyes, plus extra). */
	public boolean method_56093(class_2338 pos, double extra) {
		// Reach is fixed at 4.5 here; Minecraft reads the player's block interaction range
		// attribute.
		double reach = 4.5 + extra;
		return new class_238(pos).distanceToSqr(method_33571()) < reach * reach;
	}

	@Override
	public boolean method_5643(class_1282 source, float amount) {
		return super.method_5643(source, amount);
	}
}
