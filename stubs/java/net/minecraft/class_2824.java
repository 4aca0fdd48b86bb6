// Stand-in for Minecraft's interact-with-entity packet (class_2824): target id and either an attack or a hand use (at a point).
package net.minecraft;

public record class_2824(int entityId, boolean attack, class_1268 hand, class_243 location) {
	public static class_2824 attack(class_1297 target) { return new class_2824(target.method_5628(), true, null, null); }
	public static class_2824 interact(class_1297 target, class_1268 hand) { return new class_2824(target.method_5628(), false, hand, null); }
	public static class_2824 interactAt(class_1297 target, class_1268 hand, class_243 location) { return new class_2824(target.method_5628(), false, hand, location); }

	/** Calls the handler for this packet's kind of interaction. */
	public void method_34209(class_5908 handler) {
		if (attack) handler.method_34218();
		else if (location != null) handler.method_34220(hand, location);
		else handler.method_34219(hand);
	}

	public interface class_5908 {
		void method_34219(class_1268 hand);

		void method_34220(class_1268 hand, class_243 location);

		void method_34218();
	}
}
