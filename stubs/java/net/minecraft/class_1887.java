// Stand-in for Minecraft's enchantment (class_1887): an entry of the enchantment registry, with no effects of its own.
package net.minecraft;

public class class_1887 {
}
