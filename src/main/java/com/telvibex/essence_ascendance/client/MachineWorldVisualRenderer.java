/*
 * Offers the level render two static hooks, beginFrame before it and render with the camera and
 * position matrix. Both bodies are empty, and neither keeps any state between frames.
 */
package com.telvibex.essence_ascendance.client;

import net.minecraft.class_4184;

import org.joml.Matrix4f;

/**
 * Draws machines' in-world visuals once per level render. No machine in this build shows a world
 * visual yet, so a frame draws nothing.
 */
public final class MachineWorldVisualRenderer {
    private MachineWorldVisualRenderer() {
    }

    /** Resets per-frame state before the level renders. */
    public static void beginFrame() {
    }

    /** Draws the frame's machine visuals relative to the camera. */
    public static void render(class_4184 camera, Matrix4f positionMatrix) {
    }
}
