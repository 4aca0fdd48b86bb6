// Stand-in for Minecraft's block hit result (class_3965): where a ray hit and which block.
package net.minecraft;

public record class_3965(class_243 method_17784, class_2338 method_17777) {
}
