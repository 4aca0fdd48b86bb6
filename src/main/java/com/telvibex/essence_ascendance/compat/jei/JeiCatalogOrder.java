/*
 * A singleton holding three pieces of mutable state: the catalog snapshot, the registry revision
 * it was built from, and the anchor index. createdIndex and the comparator both call position,
 * which rebuilds the snapshot whenever CreativeVariantRegistry reports a new revision. Creating
 * the comparator resets the anchor.
 */
package com.telvibex.essence_ascendance.compat.jei;

import com.telvibex.essence_ascendance.equipment.EquipmentTierData;
import com.telvibex.essence_ascendance.item.CreativeVariantRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_5321;

/**
 * Puts the mod's stacks in JEI's list in the order of the creative catalog (CreativeVariantRegistry's
 * tabs in registration order, each in its providers' order, which is tier order). Every catalog
 * stack takes the created index of the first catalog stack of its build of JEI's list, so all of
 * them sit together there; the comparator, asked for once each build is made, then orders them by
 * catalog position and lets the next build anchor afresh.
 */
public enum JeiCatalogOrder {
    INSTANCE;

    /** Lets the comparator reach the stack of a JEI list entry. */
    public interface IngredientAccess {
        class_1799 essenceAscendance$catalogStack();
    }

    /**
     * Starts at -1 so that the first position call normally builds the snapshot.
     */
    private long revision = -1;
    private List<class_1799> catalog = List.of();
    /**
     * MAX_VALUE means no catalog stack has been seen since the last reset, so the first one's
     * index wins through min.
     */
    private int anchor = Integer.MAX_VALUE;

    /** JEI's created index for the stack: the shared catalog index for catalog stacks, index otherwise. */
    public int createdIndex(class_1799 stack, int index) {
        if (position(stack) < 0) {
            return index;
        }
        // Example: catalog stacks created at 40, 41 and 90 all get 40; a later one created at 12
        // would get 12, and so would every one after it.
        anchor = Math.min(anchor, index);
        return anchor;
    }

    /** Base order first; entries it leaves equal are ordered by catalog position, others after them. */
    public static Comparator<Object> creativeComparator(
            Comparator<Object> base, Function<Object, class_1799> stackOf) {
        // Runs each time a comparator is made, which is once per build, so the next build picks
        // its own anchor.
        INSTANCE.anchor = Integer.MAX_VALUE;
        return base.thenComparingInt(value -> {
            int position = INSTANCE.position(stackOf.apply(value));
            // Non-catalog entries sort after catalog entries, but only where the base comparator
            // calls them equal.
            return position < 0 ? Integer.MAX_VALUE : position;
        });
    }

    /** Position of the first catalog stack of the same item and tier, or -1. */
    private int position(class_1799 stack) {
        // Rebuilds the snapshot by appending every tab's stacks in the order tabs() returns them.
        if (revision != CreativeVariantRegistry.revision()) {
            revision = CreativeVariantRegistry.revision();
            List<class_1799> stacks = new ArrayList<>();
            for (class_5321<class_1761> tab : CreativeVariantRegistry.tabs()) {
                CreativeVariantRegistry.append(tab, stacks::add);
            }
            catalog = stacks;
        }
        for (int i = 0; i < catalog.size(); i++) {
            class_1799 entry = catalog.get(i);
            // Matches on item identity and tier only, ignoring other components, and an empty
            // stack never matches. The scan is linear in the catalog's size on every call.
            if (!stack.method_7960() && entry.method_7909() == stack.method_7909()
                    && EquipmentTierData.tier(entry) == EquipmentTierData.tier(stack)) {
                return i;
            }
        }
        return -1;
    }
}
