// Stand-in for Minecraft's sword item (class_1829): an item of a tool tier, enchantable as its tier.
package net.minecraft;

public class class_1829 extends class_1792 {
	private final class_1832 tier;

	public class_1829(class_1832 tier, class_1792.class_1793 properties) {
		super(properties);
		this.tier = tier;
	}

	@Override
	public int method_7837() {
		return tier.method_8026();
	}
}
