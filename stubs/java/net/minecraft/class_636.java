// Stand-in for Minecraft's client game mode (class_636): item use and block breaking for the local player.
package net.minecraft;

public class class_636 {
	/** True while a block break is in progress. */
	public boolean breaking;

	/** Uses the stack in the hand; an empty hand passes. */
	public class_1269 method_2919(class_1657 player, class_1268 hand) {
		// Has no spectator check and sends no packet, unlike the game's version.
		class_1799 stack = player.method_5998(hand);
		if (stack.method_7960())
			return class_1269.PASS;
		return stack.method_7909().method_7836(player.method_37908(), player, hand).result();
	}

	/** Stops any block break in progress. */
	public void method_2925() {
		breaking = false;
	}
}
