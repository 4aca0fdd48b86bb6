// Stand-in for Minecraft's player move packet (class_2828): position and rotation.
package net.minecraft;

public record class_2828(double x, double y, double z, float yaw, float pitch) {
}
