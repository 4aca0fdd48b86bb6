// Stand-in for Minecraft's entity (class_1297): id, UUID, level, position, rotation, box, removed flag and tick count.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
	private static final AtomicInteger IDS = new AtomicInteger();
	private int id = IDS.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	protected class_1937 level;
	private double x, y, z, xo, yo, zo;
	private float yaw, pitch, yawO, pitchO;
	public float width = 0.6F, height = 1.8F, eyeHeight = 1.62F;
	public float field_6017;
	public boolean onGround = true, sprinting, inWater, passenger, spectator, invisible, pickable = true;
	public class_243 deltaMovement = class_243.field_1353;
	public int tickCount;
	private boolean removed;

	public class_1297(class_1937 level) {
		this.level = level;
	}

	public int method_5628() { return id; }
	/** Stand-in helper: a client copy of an entity takes the server entity's id, as the game's network does. */
	public void setId(int id) { this.id = id; }
	public UUID method_5667() { return uuid; }
	public class_1937 method_37908() { return level; }
	public class_5455 method_56673() { return level.method_30349(); }
	public class_8109 method_48923() { return new class_8109(); }

	/** Moves the entity; the previous position is kept for interpolation. */
	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setRot(float yaw, float pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public class_243 position() { return new class_243(x, y, z); }
	public class_243 method_30950(float partial) { return new class_243(xo + (x - xo) * partial, yo + (y - yo) * partial, zo + (z - zo) * partial); }
	public class_243 method_33571() { return new class_243(x, y + eyeHeight, z); }
	public class_243 method_5836(float partial) {
		return new class_243(xo + (x - xo) * partial, yo + (y - yo) * partial + eyeHeight, zo + (z - zo) * partial);
	}
	public float method_36454() { return yaw; }
	public float method_36455() { return pitch; }
	public float method_5705(float partial) { return yawO + (yaw - yawO) * partial; }
	public float method_5695(float partial) { return pitchO + (pitch - pitchO) * partial; }

	public class_238 method_5829() {
		return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
	}
	public float method_5871() { return 0.0F; }
	public boolean method_5863() { return pickable && !removed; }

	public boolean method_24828() { return onGround; }
	public boolean method_5624() { return sprinting; }
	public boolean method_5799() { return inWater; }
	public boolean method_5765() { return passenger; }
	public boolean method_7325() { return spectator; }
	public boolean method_5767() { return invisible; }
	public boolean method_5805() { return !removed; }
	public boolean method_31481() { return removed; }
	public boolean method_5732() { return true; }
	public boolean method_5698(class_1297 attacker) { return false; }

	/** Entities without health ignore damage. */
	public boolean method_5643(class_1282 source, float amount) { return false; }

	/** Marks the entity removed and takes it out of its level. */
	public void remove() {
		removed = true;
		if (level != null) level.removeEntity(this);
	}

	/** One game tick: the previous position and rotation are remembered for interpolation. */
	public void method_5773() {
		xo = x;
		yo = y;
		zo = z;
		yawO = yaw;
		pitchO = pitch;
		tickCount++;
	}
}
