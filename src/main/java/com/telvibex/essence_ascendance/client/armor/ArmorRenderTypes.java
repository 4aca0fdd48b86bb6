/*
 * A static helper with a single factory: emission returns whatever the native render-type factory
 * gives for the texture, with no caching here.
 */
package com.telvibex.essence_ascendance.client.armor;

import net.minecraft.class_1921;
import net.minecraft.class_2960;

/** Render types for the mod's armor and weapon layers. */
public final class ArmorRenderTypes {
    private ArmorRenderTypes() {
    }

    /** Glowing layer drawn over the body with the given texture; it ignores world light. */
    public static class_1921 emission(class_2960 texture) {
        return class_1921.method_23026(texture);
    }
}
