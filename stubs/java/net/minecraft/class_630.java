// Stand-in for Minecraft's model part (class_630): pivot, rotation and visibility; draws one recorded quad.
package net.minecraft;

import org.joml.Quaternionf;

public class class_630 {
	/** Pivot in model pixels (sixteenths of a block). */
	public float field_3657, field_3656, field_3655;
	/** Rotation angles in radians about X, Y and Z. */
	public float xRot, yRot, zRot;
	public boolean field_3665 = true;

	public void method_33425(float x, float y, float z) {
		xRot = x;
		yRot = y;
		zRot = z;
	}

	/** Copies pivot and rotation from another part. */
	public void method_17138(class_630 other) {
		field_3657 = other.field_3657;
		field_3656 = other.field_3656;
		field_3655 = other.field_3655;
		method_33425(other.xRot, other.yRot, other.zRot);
	}

	/** Moves the pose onto this part: pivot translation, then Z, Y, X rotation. */
	public void method_22703(class_4587 pose) {
		pose.method_22904(field_3657 / 16.0F, field_3656 / 16.0F, field_3655 / 16.0F);
		if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F)
			pose.method_22907(new Quaternionf().rotationZYX(zRot, yRot, xRot));
	}

	/** Records one unit quad at the part when visible. */
	public void render(class_4587 pose, class_4588 buffer, int light, int overlay) {
		if (!field_3665)
			return;
		pose.method_22903();
		method_22703(pose);
		buffer.quad(pose.method_23760().method_23761(), 1.0F / 16.0F, -1, overlay, light);
		pose.method_22909();
	}
}
