// Stand-in for Minecraft's delta tracker (class_9779): gives the partial tick of the frame.
package net.minecraft;

@FunctionalInterface
public interface class_9779 {
	/** Partial tick; the flag asks for the value that ignores a frozen tick rate. */
	float method_60637(boolean ignoreFrozen);
}
