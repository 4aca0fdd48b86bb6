/*
 * A single static matrix is the whole state. beginFrame sets it, render clears it, and
 * inWorldFrame tests whether it is set, so each beginFrame must be paired with a render.
 */
package com.telvibex.essence_ascendance.client.procedural;

import org.joml.Matrix4f;

/**
 * Marks the world frame: from beginFrame at the start of the level's render to render at its end,
 * with the frame's position matrix. Hooks that run only inside the world frame ask inWorldFrame.
 */
public final class ProceduralWorldQueue {
    private static Matrix4f frame;

    private ProceduralWorldQueue() {
    }

    /** Opens the world frame with its position matrix; called once at the start of each level render. */
    public static void beginFrame(Matrix4f positionMatrix) {
        // Copies the matrix, so later changes the caller makes to its own matrix do not reach the
        // stored frame.
        frame = new Matrix4f(positionMatrix);
    }

    /** True between beginFrame and render of the same level render. */
    public static boolean inWorldFrame() {
        return frame != null;
    }

    /** Closes the world frame. */
    public static void render() {
        frame = null;
    }
}
