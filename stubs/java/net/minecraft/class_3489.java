// Stand-in for Minecraft's item tags (class_3489): the item tag keys the mod reads.
package net.minecraft;

public final class class_3489 {
	public static final class_6862<class_1792> field_41890 = tag("trimmable_armor");
	public static final class_6862<class_1792> field_42611 = tag("field_42611");

	private class_3489() {
	}

	private static class_6862<class_1792> tag(String path) {
		return class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("minecraft", path));
	}
}
