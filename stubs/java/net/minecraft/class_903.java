// Stand-in for Minecraft's fishing hook renderer (class_903): draws a hook as one quad of its render type.
package net.minecraft;

public class class_903 extends class_897<class_1536> {
	/** The texture hooks are drawn with. */
	public static final class_2960 TEXTURE = class_2960.method_60655("minecraft", "textures/entity/fishing_hook.png");
	private static final class_1921 LAYER = class_1921.method_23578(TEXTURE);

	/** Draws the hook; the buffers record the render type, and so the texture, it is drawn with. */
	public void method_3936(class_1536 hook, float yaw, float partial, class_4587 pose, class_4597 buffers, int light) {
		// Draws only the hook, while the game also draws the fishing line.
		buffers.getBuffer(LAYER).quad(pose.method_23760().method_23761(), 1.0F, -1, class_4608.field_21444, light);
	}
}
