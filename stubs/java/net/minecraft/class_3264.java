// Stand-in for Minecraft's pack type (class_3264): which packs a reload concerns (here only the client's resources).
package net.minecraft;

public enum class_3264 {
	field_14188
}
