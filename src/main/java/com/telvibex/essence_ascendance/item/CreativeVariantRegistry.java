/*
 * Holds one variant-stack supplier per creative tab key and feeds the stacks to callers. Each
 * supplier is called again on every variantItems or append call, and its results are not stored.
 * The revision field is a counter that starts at 0 and is changed only by invalidate.
 */
package com.telvibex.essence_ascendance.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_5321;

public final class CreativeVariantRegistry {
    /**
     * A LinkedHashMap keeps tabs() in registration order.
     */
    private static final Map<class_5321<class_1761>, Supplier<List<class_1799>>> PROVIDERS = new LinkedHashMap<>();
    private static long revision;

    private CreativeVariantRegistry() {
    }

    public static void register(class_5321<class_1761> tab, Supplier<List<class_1799>> variants) {
        // putIfAbsent keeps the first provider, so registering a second one for the same tab
        // throws instead of replacing it.
        if (PROVIDERS.putIfAbsent(tab, variants) != null) {
            throw new IllegalStateException("Duplicate creative variant provider: " + tab.method_29177());
        }
    }

    public static List<class_5321<class_1761>> tabs() {
        return List.copyOf(PROVIDERS.keySet());
    }

    public static void invalidate() {
        revision++;
    }

    public static long revision() {
        return revision;
    }

    public static Set<class_1792> variantItems() {
        // Stacks for which method_7960 is true are dropped. An item that repeats across tabs or
        // stacks appears once in the set.
        return PROVIDERS.values().stream()
                .flatMap(provider -> provider.get().stream())
                .filter(stack -> !stack.method_7960())
                .map(class_1799::method_7909)
                .collect(Collectors.toUnmodifiableSet());
    }

    public static void append(class_5321<class_1761> tab, class_1761.class_7704 output) {
        Supplier<List<class_1799>> provider = PROVIDERS.get(tab);
        // A tab that was never registered adds nothing.
        if (provider != null) {
            provider.get().forEach(output::method_45420);
        }
    }
}
