// Stand-in for Minecraft's pick item packet (class_2838): the inventory slot to pick.
package net.minecraft;

public record class_2838(int slot) {
}
