// Stand-in for Minecraft's client (class_310): the single client with its player, level, options and renderers.
package net.minecraft;

public class class_310 {
	private static class_310 instance;

	public class_746 field_1724;
	public class_638 field_1687;
	public final class_315 field_1690 = new class_315();
	public class_636 field_1761;
	public final class_757 field_1773 = new class_757();
	/** Connection to the server; null while not connected. */
	public class_634 connection;
	public class_9779 deltaTracker = ignoreFrozen -> 1.0F;
	/** Attacks the original attack body has started. */
	public int attacksStarted;
	private final class_4599 buffers = new class_4599();
	private final class_898 entityRenderers = new class_898();
	private final class_918 itemRenderer = new class_918();
	private final class_3300 resources = new class_3300();

	/** The newest client becomes the one method_1551 returns. */
	public class_310() {
		instance = this;
	}

	/** The client, or null before one exists (as on a dedicated server). */
	public static class_310 method_1551() {
		return instance;
	}

	public class_634 method_1562() {
		return connection;
	}

	public class_3300 method_1478() {
		return resources;
	}

	public class_9779 method_60646() {
		return deltaTracker;
	}

	public class_4599 method_22940() {
		return buffers;
	}

	public class_898 method_1561() {
		return entityRenderers;
	}

	public class_918 method_1480() {
		return itemRenderer;
	}

	/** One client tick: handles attack, use and held-attack input. */
	public void method_1574() {
		if (field_1724 == null)
			return;
		boolean attack = field_1690.field_1886.method_1434();
		if (attack)
			method_1536();
		if (field_1690.field_1904.method_1434())
			method_1583();
		method_1590(attack);
	}

	/** Starts an attack; counts it, as the stand-in has no crosshair target to hit. */
	private boolean method_1536() {
		if (field_1724 == null || field_1761 == null)
			return false;
		attacksStarted++;
		return true;
	}

	/** Uses the item in each hand in turn until one use is not a pass. */
	private void method_1583() {
		if (field_1724 == null || field_1761 == null)
			return;
		// Only item use is tried, with no crosshair block or entity and no cooldown, unlike
		// Minecraft's client.
		for (class_1268 hand : class_1268.values())
			if (field_1761.method_2919(field_1724, hand) != class_1269.PASS)
				return;
	}

	/** Continues (held) or stops block breaking. */
	private void method_1590(boolean held) {
		if (field_1761 == null)
			return;
		// Holding only sets a flag; Minecraft damages the targeted block each tick.
		if (held)
			field_1761.breaking = true;
		else
			field_1761.method_2925();
	}
}
