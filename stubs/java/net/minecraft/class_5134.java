// Stand-in for Minecraft's attribute list (class_5134): holders of the attributes the mod reads.
package net.minecraft;

public final class class_5134 {
	public static final class_6880<class_1320> field_23716 = holder("max_health", 20, 1, 1024);
	public static final class_6880<class_1320> field_23719 = holder("movement_speed", 0.1, 0, 1024);
	public static final class_6880<class_1320> field_23721 = holder("attack_damage", 1, 0, 2048);
	public static final class_6880<class_1320> field_23722 = holder("attack_knockback", 0, 0, 5);
	public static final class_6880<class_1320> field_23723 = holder("attack_speed", 4, 0, 1024);
	public static final class_6880<class_1320> field_23724 = holder("armor", 0, 0, 30);
	public static final class_6880<class_1320> field_23725 = holder("armor_toughness", 0, 0, 20);

	private class_5134() {
	}

	private static class_6880<class_1320> holder(String id, double value, double min, double max) {
		class_1320 attribute = new class_1320(id, value, min, max);
		// Plain holders rather than registered references, so method_40225 is always false for
		// them, unlike the game's attribute entries.
		return new class_6880<>() {
			public class_1320 comp_349() { return attribute; }
			public String toString() { return id; }
		};
	}
}
