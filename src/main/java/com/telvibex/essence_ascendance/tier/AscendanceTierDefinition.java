package com.telvibex.essence_ascendance.tier;

import net.minecraft.class_2960;

/** A player tier, known by its id. */
public record AscendanceTierDefinition(class_2960 id) {
}
