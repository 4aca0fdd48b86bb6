// Stand-in for Minecraft's light texture (class_765): passed through world rendering only.
package net.minecraft;

public class class_765 {
}
