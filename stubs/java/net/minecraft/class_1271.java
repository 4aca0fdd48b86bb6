// Stand-in for Minecraft's interaction result with a value (class_1271).
package net.minecraft;

public record class_1271<T>(class_1269 result, T value) {
	public static <T> class_1271<T> method_22428(T value) { return new class_1271<>(class_1269.CONSUME, value); }
	public static <T> class_1271<T> method_22430(T value) { return new class_1271<>(class_1269.PASS, value); }
	public static <T> class_1271<T> method_22431(T value) { return new class_1271<>(class_1269.FAIL, value); }
}
