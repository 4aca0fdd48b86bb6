// Stand-in for Minecraft's creative inventory slot packet (class_2873): an inventory slot and the stack put there.
package net.minecraft;

public record class_2873(int slot, class_1799 stack) {
}
