package com.telvibex.essence_ascendance.stat;

import net.minecraft.class_2960;

/** A stat of the mod, known by its id. */
public record StatDefinition(class_2960 id) {
}
