/*
 * An abstract base whose constructor only passes the title to the native screen; subclasses supply
 * all drawing and input.
 */
package com.telvibex.essence_ascendance.client.ui.fullscreen;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * A screen that covers the whole window and composes its own widgets, so nothing is registered in
 * the screen's native widget lists.
 */
public abstract class FullscreenScreen extends class_437 {
    protected FullscreenScreen(class_2561 title) {
        super(title);
    }
}
