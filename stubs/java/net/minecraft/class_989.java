// Stand-in for Minecraft's held-item layer (class_989): draws each hand's stack on its arm.
package net.minecraft;

public class class_989<T extends class_1309, M extends class_583<T> & class_3881> extends class_3887<T, M> {
	public class_989(class_3883<T, M> context) {
		super(context);
	}

	@Override
	public void render(class_4587 pose, class_4597 buffers, int light, T entity, float tickProgress) {
		class_1306 main = entity.method_6068();
		method_4192(entity, entity.method_6047(), class_811.thirdPerson(main), main, pose, buffers, light);
		class_1306 off = main.method_5928();
		method_4192(entity, entity.method_6079(), class_811.thirdPerson(off), off, pose, buffers, light);
	}

	protected void method_4192(class_1309 entity, class_1799 stack, class_811 display, class_1306 arm,
		class_4587 pose, class_4597 buffers, int light) {
		if (stack.method_7960())
			return;
		pose.method_22903();
		// Nothing turns or shifts the item into the hand after the arm transform here, unlike
		// Minecraft, which does so before drawing it.
		method_17165().method_2803(arm, pose);
		class_310.method_1551().method_1480().render(stack, display, light, class_4608.field_21444, pose, buffers);
		pose.method_22909();
	}
}
