// Stand-in for Minecraft's fishing rod item (class_1787): on the server a use casts a hook, the next use reels it in.
package net.minecraft;

public class class_1787 extends class_1792 {
	public class_1787(class_1792.class_1793 properties) {
		super(properties);
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		if (!level.field_9236) {
			if (player.fishHook != null) {
				// Here the hook is only removed, while the game also damages the rod when it reels
				// in.
				player.fishHook.remove();
				player.fishHook = null;
			} else {
				player.fishHook = new class_1536(player, level);
				level.add(player.fishHook);
			}
		}
		return class_1271.method_22428(player.method_5998(hand));
	}
}
