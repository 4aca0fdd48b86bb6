// Stand-in for one kind of Minecraft block (class_2241) that the mod tells apart with instanceof.
package net.minecraft;

public class class_2241 extends class_2248 {
	public class_2241(float hardness, class_265 shape) {
		super(hardness, shape);
	}
}
