// Stand-in for Minecraft's client play connection (class_634): present only while connected.
package net.minecraft;

public class class_634 {
}
