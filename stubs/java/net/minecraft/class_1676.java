// Stand-in for Minecraft's projectile (class_1676): an entity with an owner, set while it is constructed.
package net.minecraft;

public class class_1676 extends class_1297 {
	protected class_1297 owner;

	public class_1676(class_1937 level, class_1297 owner) {
		super(level);
		method_7432(owner);
	}

	public void method_7432(class_1297 owner) { this.owner = owner; }
}
