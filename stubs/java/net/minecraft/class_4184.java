// Stand-in for Minecraft's camera (class_4184): a position and the entity it follows.
package net.minecraft;

public class class_4184 {
	public class_243 position = class_243.field_1353;
	public class_1297 entity;

	public class_243 method_19326() {
		return position;
	}

	public class_1297 method_19331() {
		return entity;
	}
}
