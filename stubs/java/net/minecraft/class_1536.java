// Stand-in for Minecraft's fishing hook (class_1536): a projectile owned by the player who cast it.
package net.minecraft;

public class class_1536 extends class_1676 {
	public class_1536(class_1657 owner, class_1937 level) {
		super(level, owner);
	}

	/**
	 * Unlike Minecraft's bobber, this does not record itself as the owner player's fishing hook.
	 */
	@Override
	public void method_7432(class_1297 owner) { super.method_7432(owner); }

	public class_1657 method_6947() { return owner instanceof class_1657 player ? player : null; }
}
