// Stand-in for Minecraft's shield item (class_1819): an item type the mod tells apart with instanceof, raised on use until released.
package net.minecraft;

public class class_1819 extends class_1792 {
	public class_1819(class_1792.class_1793 properties) {
		super(properties);
	}

	/** Held up until released. */
	@Override
	public int method_7881(class_1799 stack, class_1309 entity) {
		return 72000;
	}

	/** Use raises the shield: the player starts using it. */
	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		player.method_6019(hand);
		return class_1271.method_22428(player.method_5998(hand));
	}
}
