package com.telvibex.essence_ascendance.visual.transientfx;

/** How strongly a transient visual presents itself. */
public enum VisualIntensity {
    /** A small accent, such as a single weapon contact. */
    MICRO
}
