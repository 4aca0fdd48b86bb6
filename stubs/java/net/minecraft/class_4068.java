// Stand-in for Minecraft's drawable (class_4068): something a screen renders.
package net.minecraft;

public interface class_4068 {
}
