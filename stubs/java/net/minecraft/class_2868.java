// Stand-in for Minecraft's selected hotbar slot packet (class_2868).
package net.minecraft;

public record class_2868(int slot) {
}
