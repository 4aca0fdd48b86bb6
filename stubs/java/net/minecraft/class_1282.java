// Stand-in for Minecraft's damage source (class_1282): a type name with its direct and causing entities.
package net.minecraft;

public class class_1282 {
	public final String type;
	private final class_1297 direct;
	private final class_1297 causing;

	public class_1282(String type, class_1297 direct, class_1297 causing) {
		this.type = type;
		this.direct = direct;
		this.causing = causing;
	}

	public class_1297 method_5526() { return direct; }
	public class_1297 method_5529() { return causing; }

	/** The weapon behind the damage: what the causing entity holds in its main hand, or null. */
	public class_1799 method_60948() {
		return causing instanceof class_1309 living ? living.method_6047() : null;
	}
}
