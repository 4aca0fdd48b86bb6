/*
 * Filters the tag map that class_3503's method_18242 returns, dropping from one tag every entry
 * that is both a class_1738 and an EquipmentProfileItem. It runs after the map is built, and only
 * on the instance whose field_15605 equals the string class_7924.method_60916 gives for
 * field_41197. Every other instance returns its map untouched.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.equipment.EquipmentProfileItem;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1738;
import net.minecraft.class_2960;
import net.minecraft.class_3489;
import net.minecraft.class_3503;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3503.class)
public abstract class AscendanceArmorTrimTagMixin {
    @Shadow @Final private String field_15605;

    @Inject(method = "method_18242(Ljava/util/Map;)Ljava/util/Map;", at = @At("RETURN"))
    private void essenceAscendance$excludeAuthoredArmorTrims(
            Map<class_2960, List<class_3503.class_5145>> updates,
            CallbackInfoReturnable<Map<class_2960, Collection<Object>>> callback
    ) {
        // The comparison against field_15605 keeps the filter off every instance whose string
        // differs.
        if (!class_7924.method_60916(class_7924.field_41197).equals(field_15605)) return;

        // computeIfPresent leaves the map as it is when the tag key is absent. Otherwise it
        // replaces the entries with the unmodifiable list that toList builds.
        callback.getReturnValue().computeIfPresent(
                class_3489.field_41890.comp_327(),
                (id, entries) -> entries.stream()
                        .filter(entry -> {
                            // An entry may be a class_6880 holder or a bare value, so holders are
                            // unwrapped with comp_349 before the type test.
                            Object value = entry instanceof class_6880<?> holder
                                    ? holder.comp_349()
                                    : entry;
                            // An entry is removed only when both tests match. A class_1738 that is
                            // not an EquipmentProfileItem stays, and so does any non-class_1738
                            // value.
                            return !(value instanceof class_1738)
                                    || !(value instanceof EquipmentProfileItem);
                        })
                        .toList()
        );
    }
}
