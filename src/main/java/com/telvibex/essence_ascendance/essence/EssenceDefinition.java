package com.telvibex.essence_ascendance.essence;

import net.minecraft.class_2960;

/// One essence family; its id is the route category that valuation votes for.
public record EssenceDefinition(class_2960 id) {
}
