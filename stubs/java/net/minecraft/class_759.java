// Stand-in for Minecraft's first-person hand renderer (class_759): draws the held item or the bare arm.
package net.minecraft;

public class class_759 {
	/** Arms drawn in first person, recorded so a draw can be observed. */
	public int armsDrawn;

	public void method_3228(class_742 player, float tickProgress, float pitch, class_1268 hand, float swingProgress,
		class_1799 stack, float equipProgress, class_4587 pose, class_4597 buffers, int light) {
		class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
		pose.method_22903();
		if (stack.method_7960()) {
			if (hand == class_1268.field_5808 && !player.method_5767())
				method_3219(pose, buffers, light, equipProgress, swingProgress, arm);
		} else {
			method_3224(pose, arm, equipProgress);
			class_310.method_1551().method_1480().render(stack,
				arm == class_1306.field_6182 ? class_811.field_4321 : class_811.field_4322, light,
				class_4608.field_21444, pose, buffers);
		}
		pose.method_22909();
	}

	/** Bare arm. */
	private void method_3219(class_4587 pose, class_4597 buffers, int light, float equipProgress, float swingProgress,
		class_1306 arm) {
		// Only counts the call, while the game draws the arm model here.
		armsDrawn++;
	}

	/** Places the hand beside and below the view, lower while equipping, mirrored for the left arm. */
	private void method_3224(class_4587 pose, class_1306 arm, float equipProgress) {
		// The game's equip offset is 0.56 sideways, -0.52 minus 0.6 times progress, and -0.72
		// forward.
		pose.method_22904((arm == class_1306.field_6183 ? 0.5 : -0.5), -0.5 - 0.5 * equipProgress, -0.75);
	}
}
