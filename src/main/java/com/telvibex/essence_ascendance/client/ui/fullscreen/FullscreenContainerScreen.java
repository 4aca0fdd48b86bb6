/*
 * An abstract base that adds nothing to the native container screen beyond a constructor passing
 * the menu, inventory and title straight through; subclasses supply all layout and drawing.
 */
package com.telvibex.essence_ascendance.client.ui.fullscreen;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_465;

/** A container screen that covers the whole window and composes its own widgets, as FullscreenScreen does. */
public abstract class FullscreenContainerScreen<T extends class_1703> extends class_465<T> {
    protected FullscreenContainerScreen(T menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }
}
