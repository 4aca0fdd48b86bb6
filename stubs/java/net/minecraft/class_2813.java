// Stand-in for Minecraft's container click packet (class_2813).
package net.minecraft;

public record class_2813(int slot, int button, class_1713 type) {
}
