// Stand-in for Minecraft's registry keys (class_7924): the keys of the registries the mod names.
package net.minecraft;

public final class class_7924 {
	public static final class_5321<class_2378<class_1792>> field_41197 = key("item");
	public static final class_5321<class_2378<class_1887>> field_41265 = key("enchantment");
	public static final class_5321<class_2378<class_1761>> field_44688 = key("creative_mode_tab");
	public static final class_5321<class_2378<class_2248>> BLOCK = key("block");
	public static final class_5321<class_2378<class_3956<?>>> RECIPE_TYPE = key("recipe_type");
	public static final class_5321<class_2378<class_9331<?>>> DATA_COMPONENT_TYPE = key("data_component_type");

	private class_7924() {
	}

	private static <T> class_5321<class_2378<T>> key(String path) {
		return class_5321.method_29180(class_2960.method_60655("minecraft", path));
	}

	/** Directory holding a registry's tags, "tags/" plus the registry path. */
	public static String method_60916(class_5321<? extends class_2378<?>> registry) {
		return "tags/" + registry.method_29177().method_12832();
	}
}
