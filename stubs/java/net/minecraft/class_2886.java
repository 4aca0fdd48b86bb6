// Stand-in for Minecraft's use item packet (class_2886): hand and block-change sequence.
package net.minecraft;

public record class_2886(class_1268 method_12551, int method_42081) {
}
