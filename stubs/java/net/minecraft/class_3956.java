// Stand-in for Minecraft's recipe type (class_3956): an identity registered in the recipe type registry.
package net.minecraft;

public class class_3956<T> {
	@Override
	public String toString() {
		return String.valueOf(class_7923.field_41188.method_10221(this));
	}
}
