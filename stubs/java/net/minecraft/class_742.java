// Stand-in for Minecraft's client-side player (class_742): any player as the client sees it.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 {
	public class_742(class_638 level, GameProfile profile) {
		super(level, profile);
	}
}
