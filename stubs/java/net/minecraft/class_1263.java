// Stand-in for Minecraft's container (class_1263): the slot container interface.
package net.minecraft;

public interface class_1263 {
}
