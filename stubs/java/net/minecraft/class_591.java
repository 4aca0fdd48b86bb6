// Stand-in for Minecraft's player model (class_591): head, body, arms, legs and their overlay parts.
package net.minecraft;

public class class_591<T extends class_1309> extends class_583<T> implements class_3881 {
	public final class_630 field_3398 = part(), field_3394 = part(), field_3391 = part(), field_3483 = part();
	/** Right arm, left arm, and the sleeves worn over them. */
	public final class_630 field_3401 = part(), field_27433 = part(), field_3486 = part(), field_3484 = part();
	public final class_630 field_3392 = part(), field_3397 = part(), field_3479 = part(), field_3482 = part();

	private class_630 part() {
		class_630 part = new class_630();
		parts.add(part);
		return part;
	}

	/** Head follows the view; arms and sleeves rest straight down. */
	@Override
	public void method_2819(T entity, float limbAngle, float limbDistance, float age, float headYaw, float headPitch) {
		// limbAngle, limbDistance and age go unused, so limbs never swing, unlike the game's biped
		// model.
		field_3398.method_33425((float) Math.toRadians(headPitch), (float) Math.toRadians(headYaw), 0.0F);
		field_3394.method_17138(field_3398);
		field_3401.method_33425(0.0F, 0.0F, 0.0F);
		field_27433.method_33425(0.0F, 0.0F, 0.0F);
		field_3486.method_17138(field_3401);
		field_3484.method_17138(field_27433);
	}

	@Override
	public void method_2803(class_1306 arm, class_4587 pose) {
		(arm == class_1306.field_6183 ? field_3401 : field_27433).method_22703(pose);
	}
}
