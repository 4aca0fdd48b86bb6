// Stand-in for Minecraft's GUI element (class_364): something a screen holds as a child.
package net.minecraft;

public interface class_364 {
}
