// Stand-in for Minecraft's pose stack (class_4587): a stack of real joml matrices with push/pop and transforms.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
	private final Deque<class_4665> stack = new ArrayDeque<>();

	public class_4587() {
		stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
	}

	public void method_22903() {
		class_4665 top = stack.peek();
		stack.push(new class_4665(new Matrix4f(top.pose), new Matrix3f(top.normal)));
	}

	public void method_22909() {
		stack.pop();
	}

	public void method_22904(double x, double y, double z) {
		stack.peek().pose.translate((float) x, (float) y, (float) z);
	}

	public void method_22905(float x, float y, float z) {
		class_4665 top = stack.peek();
		top.pose.scale(x, y, z);
		// Normals use the inverse scale; their length is irrelevant because they are re-normalised.
		top.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
	}

	public void method_22907(Quaternionf rotation) {
		class_4665 top = stack.peek();
		top.pose.rotate(rotation);
		top.normal.rotate(rotation);
	}

	public void method_34425(Matrix4f matrix) {
		class_4665 top = stack.peek();
		top.pose.mul(matrix);
		top.normal.mul(new Matrix3f(matrix).invert().transpose());
	}

	public class_4665 method_23760() {
		return stack.peek();
	}

	/** One entry: position matrix and normal matrix. */
	public static final class class_4665 {
		final Matrix4f pose;
		final Matrix3f normal;

		class_4665(Matrix4f pose, Matrix3f normal) {
			this.pose = pose;
			this.normal = normal;
		}

		public Matrix4f method_23761() {
			return pose;
		}

		public Matrix3f method_23762() {
			return normal;
		}
	}
}
