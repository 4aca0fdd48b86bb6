// Stand-in for Minecraft's brush item (class_8162): only its type is checked by the mod.
package net.minecraft;

public class class_8162 extends class_1792 {
	public class_8162(class_1792.class_1793 settings) {
		super(settings);
	}
}
