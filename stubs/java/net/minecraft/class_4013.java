// Stand-in for Minecraft's resource manager reload listener (class_4013): told when the resources reload.
package net.minecraft;

@FunctionalInterface
public interface class_4013 {
	void method_14491(class_3300 resources);
}
