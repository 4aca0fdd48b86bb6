// Stand-in for Minecraft's bow item (class_1753): use starts the draw, draw time sets the shot's power; a shot goes through method_7763.
package net.minecraft;

public class class_1753 extends class_1792 {
	public class_1753(class_1792.class_1793 properties) {
		super(properties);
	}

	@Override
	public int method_7881(class_1799 stack, class_1309 entity) {
		return 72000;
	}

	@Override
	public class_1839 method_7853(class_1799 stack) {
		return class_1839.BOW;
	}

	/** Use starts the draw: the player starts using the bow. */
	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		player.method_6019(hand);
		return class_1271.method_22428(player.method_5998(hand));
	}

	/**
	 * Release after drawing: power grows over 20 ticks of draw to 1; under 0.1 nothing is shot. Only
	 * a server level spawns the arrow.
	 */
	@Override
	public void method_7840(class_1799 stack, class_1937 level, class_1309 user, int timeLeft) {
		// Power rises linearly with draw time here, while the game's bow uses (f*f + 2f)/3 with f
		// = ticks/20 and needs an arrow from the inventory, which this stub neither checks nor
		// uses.
		float power = Math.min(1.0F, (method_7881(stack, user) - timeLeft) / 20.0F);
		if (power < 0.1F || level.field_9236) return;
		class_1676 arrow = new class_1665(level, user);
		method_7763(user, arrow, 0, power * 3.0F, 1.0F, 0.0F, null);
		level.add(arrow);
	}

	/** Starts the projectile at the shooter's eyes, moving along its look (turned by angle) at velocity; no spread. */
	protected void method_7763(class_1309 shooter, class_1676 projectile, int index, float velocity, float inaccuracy,
			float angle, class_1309 target) {
		double yaw = Math.toRadians(shooter.method_36454() + angle);
		double pitch = Math.toRadians(shooter.method_36455());
		class_243 eye = shooter.method_33571();
		projectile.setPos(eye.field_1352, eye.field_1351 - 0.1, eye.field_1350);
		projectile.deltaMovement = new class_243(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch),
				Math.cos(yaw) * Math.cos(pitch)).method_1021(velocity);
	}
}
