// Stand-in for Minecraft's entity renderer (class_897): offset and light used when drawing an entity.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
	/** Packed full-bright light; the stand-in world has no light engine. */
	public static final int FULL_BRIGHT = 0xF000F0;

	/** Offset of the drawn model from the entity's position. */
	public class_243 method_23206(T entity, float tickProgress) {
		return class_243.field_1353;
	}

	/**
	 * Always full bright, while the game takes the light at the entity.
	 */
	public int method_24088(T entity, float tickProgress) {
		return FULL_BRIGHT;
	}
}
