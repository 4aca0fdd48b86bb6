// Stand-in for Minecraft's use item on block packet (class_2885): hand, block hit and block-change sequence.
package net.minecraft;

public record class_2885(class_1268 method_12546, class_3965 method_12543, int method_42080) {
}
