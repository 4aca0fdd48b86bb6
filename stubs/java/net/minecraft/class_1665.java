// Stand-in for Minecraft's arrow (class_1665): a projectile with a base damage.
package net.minecraft;

public class class_1665 extends class_1676 {
	/**
	 * Starts at 0 in this stub, unlike the game's arrows, which start at 2.
	 */
	public double baseDamage;

	public class_1665(class_1937 level, class_1297 owner) {
		super(level, owner);
	}

	public void method_7438(double damage) { baseDamage = damage; }
}
