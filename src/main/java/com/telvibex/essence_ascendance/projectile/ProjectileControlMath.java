/*
 * Holds a static check that a three-component vector is made of finite values.
 */
package com.telvibex.essence_ascendance.projectile;

import net.minecraft.class_243;

/** Numeric guards shared by code that steers or aims along vectors. */
public final class ProjectileControlMath {
    private ProjectileControlMath() {
    }

    /** True when no component is NaN or infinite. */
    public static boolean finite(class_243 vector) {
        // Any NaN or infinity in field_1352, field_1351 or field_1350 gives false.
        return Double.isFinite(vector.field_1352) && Double.isFinite(vector.field_1351)
                && Double.isFinite(vector.field_1350);
    }
}
