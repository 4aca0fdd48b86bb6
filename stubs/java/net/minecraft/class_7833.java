// Stand-in for Minecraft's rotation axes (class_7833): real joml quaternions about a fixed axis.
package net.minecraft;

import org.joml.Quaternionf;

@FunctionalInterface
public interface class_7833 {
	/** The positive X axis; the glaive's first-person rest turns its Z-laid shaft upright about it. */
	class_7833 field_40714 = radians -> new Quaternionf().rotationX(radians);

	Quaternionf rotation(float radians);

	default Quaternionf rotationDegrees(float degrees) {
		return rotation((float) Math.toRadians(degrees));
	}
}
