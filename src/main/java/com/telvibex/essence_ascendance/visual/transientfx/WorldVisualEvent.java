package com.telvibex.essence_ascendance.visual.transientfx;

import net.minecraft.class_243;
import net.minecraft.class_2960;

/**
 * One short-lived visual at a place in a dimension. Entity ids of -1 and a null target mean the
 * visual follows no entity and points at no end point.
 *
 * @param radius      size in blocks at the end of the visual's life
 * @param alpha       opacity at the start, fading to 0 over the lifetime
 * @param lifetime    ticks the visual lasts
 * @param seed        varies the look of visuals that are otherwise alike
 * @param spread      extra sideways scatter in blocks
 * @param speed       drift along direction in blocks per tick
 */
public record WorldVisualEvent(
        class_2960 visual,
        class_2960 dimension,
        class_243 position,
        int sourceEntity,
        int targetEntity,
        class_243 target,
        class_243 direction,
        float radius,
        float alpha,
        VisualIntensity intensity,
        SemanticVisualColor color,
        int lifetime,
        long seed,
        float spread,
        float speed) {
}
