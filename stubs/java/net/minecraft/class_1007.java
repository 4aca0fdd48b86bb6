// Stand-in for Minecraft's player renderer (class_1007): player model with the held-item layer.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
	public class_1007() {
		super(new class_591<>(), class_1921.method_23578(class_2960.method_60655("minecraft", "textures/entity/player.png")));
		field_4738.add(new class_989<>(this));
	}

	/** Sets part visibility for the player before drawing. */
	public void method_4218(class_742 player) {
		class_591<class_742> model = method_4038();
		boolean visible = !player.method_5767();
		for (class_630 part : new class_630[] {model.field_3398, model.field_3394, model.field_3391, model.field_3483,
			model.field_3401, model.field_27433, model.field_3486, model.field_3484, model.field_3392, model.field_3397,
			model.field_3479, model.field_3482})
			part.field_3665 = visible;
	}

	public void method_4215(class_742 player, float yaw, float tickProgress, class_4587 pose, class_4597 buffers,
		int light) {
		method_4218(player);
		method_4054(player, yaw, tickProgress, pose, buffers, light);
	}
}
