// Stand-in for Minecraft's block state (class_2680): its block and collision shape.
package net.minecraft;

public final class class_2680 {
	private final class_2248 block;
	private final class_265 shape;

	public class_2680(class_2248 block, class_265 shape) {
		this.block = block;
		this.shape = shape;
	}

	public class_2248 block() { return block; }
	public boolean method_26215() { return block == class_2248.AIR; }
	/**
	 * Ignores its arguments; Minecraft asks the block.
	 */
	public class_265 method_26194(class_1922 level, class_2338 pos, class_3726 context) { return shape; }
	public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(block); }
}
