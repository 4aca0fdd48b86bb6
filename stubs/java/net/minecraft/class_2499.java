// Stand-in for Minecraft's list tag (class_2499): a plain list of saved values.
package net.minecraft;

import java.util.ArrayList;

/**
 * Holds any Object, whereas Minecraft's list tag holds only NBT elements.
 */
public class class_2499 extends ArrayList<Object> {
}
