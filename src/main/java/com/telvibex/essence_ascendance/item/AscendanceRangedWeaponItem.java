/*
 * Implements a bow-derived ranged weapon that reports the RANGED_WEAPON profile and remaps the
 * draw time before the inherited release runs. A server player gets a RangedState from
 * evaluateRanged, and the release runs inside withRangedShotContext. Other users get a remap based
 * on the stack's synced full-draw ticks. Each projectile the inherited code passes to method_7763
 * then goes to configureRangedProjectile.
 */
package com.telvibex.essence_ascendance.item;

import com.telvibex.essence_ascendance.equipment.EquipmentProfileItem;
import com.telvibex.essence_ascendance.equipment.EquipmentProfiles;
import com.telvibex.essence_ascendance.equipment.EquipmentWeaponService;

import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class AscendanceRangedWeaponItem extends class_1753 implements EquipmentProfileItem, EmissiveAccentItem {
    public AscendanceRangedWeaponItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_2960 equipmentProfileId() {
        return EquipmentProfiles.RANGED_WEAPON.id();
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 level, class_1309 user, int timeLeft) {
        int useDuration = this.method_7881(stack, user);
        // This is the number of ticks actually drawn. For example, a duration of 100 with 80 left
        // gives 20, and a timeLeft above the duration clamps to 0.
        int actualUseTicks = Math.max(0, useDuration - timeLeft);
        // Remap the real draw time before handing it to the vanilla bow release
        if (user instanceof class_3222 player) {
            EquipmentWeaponService.RangedState state = EquipmentWeaponService.evaluateRanged(player, stack);
            int syntheticUseTicks = EquipmentWeaponService.syntheticBowUseTicks(state, actualUseTicks);
            // The synthetic tick count is converted back to time left, because the inherited
            // release takes remaining time, not elapsed time.
            int syntheticTimeLeft = useDuration - syntheticUseTicks;
            EquipmentWeaponService.withRangedShotContext(
                    player,
                    state,
                    actualUseTicks,
                    syntheticUseTicks,
                    () -> super.method_7840(stack, level, user, syntheticTimeLeft)
            );
            // Returning here keeps the inherited release from running a second time.
            return;
        }

        int syntheticUseTicks = EquipmentWeaponService.syntheticBowUseTicks(
                EquipmentWeaponService.syncedRangedFullDrawTicks(stack),
                actualUseTicks
        );
        super.method_7840(stack, level, user, useDuration - syntheticUseTicks);
    }

    @Override
    protected void method_7763(class_1309 shooter, class_1676 projectile, int index, float velocity, float inaccuracy, float angle, class_1309 target) {
        super.method_7763(shooter, projectile, index, velocity, inaccuracy, angle, target);
        // This runs after the inherited call and receives the same velocity.
        EquipmentWeaponService.configureRangedProjectile(shooter, projectile, velocity);
    }
}
