// Stand-in for Minecraft's client options (class_315): key mappings and the camera perspective.
package net.minecraft;

public class class_315 {
	/** Attack key, use key. */
	public final class_304 field_1886 = new class_304(), field_1904 = new class_304();
	public class_5498 perspective = class_5498.FIRST_PERSON;

	public class_5498 method_31044() {
		return perspective;
	}
}
