// Stand-in for Minecraft's status effect list (class_1294): the effects the mod checks for.
package net.minecraft;

public final class class_1294 {
	public static final class_1291 field_5919 = new class_1291("blindness");

	private class_1294() {
	}
}
