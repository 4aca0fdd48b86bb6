// Stand-in for Minecraft's damage source factory (class_8109).
package net.minecraft;

public class class_8109 {
	/** Damage dealt by a player's melee attack. */
	public class_1282 method_48802(class_1657 player) {
		return new class_1282("player", player, player);
	}
}
