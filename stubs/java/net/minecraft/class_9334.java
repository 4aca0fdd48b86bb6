// Stand-in for Minecraft's data component types (class_9334): the component types the mod reads, registered by id.
package net.minecraft;

public final class class_9334 {
	public static final class_9331<Integer> MAX_STACK_SIZE = register("max_stack_size");
	public static final class_9331<Integer> field_50072 = register("max_damage");
	public static final class_9331<Integer> DAMAGE = register("damage");
	public static final class_9331<class_1814> RARITY = register("rarity");
	public static final class_9331<class_9285> field_49636 = register("attribute_modifiers");
	public static final class_9331<class_9304> field_49633 = register("enchantments");
	public static final class_9331<class_9304> field_49643 = register("stored_enchantments");
	public static final class_9331<Boolean> field_49641 = register("enchantment_glint_override");
	public static final class_9331<class_4174> field_50075 = register("food");
	/** Read by the two-handed rule next to food; its value is only compared. */
	public static final class_9331<Object> field_50077 = register("field_50077");

	private class_9334() {
	}

	private static <T> class_9331<T> register(String path) {
		return class_2378.method_10230(class_7923.field_49658, class_2960.method_60655("minecraft", path),
				class_9331.<T>method_57873().method_57882());
	}
}
