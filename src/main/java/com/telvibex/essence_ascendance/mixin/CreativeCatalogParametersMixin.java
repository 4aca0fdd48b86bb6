/*
 * Makes class_1761.class_8128 instances report a change once CreativeVariantRegistry's revision
 * differs from the one seen at construction. The constructor hook records the revision, and the
 * method_48932 hook compares against it on every call.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.item.CreativeVariantRegistry;

import net.minecraft.class_1761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1761.class_8128.class)
public abstract class CreativeCatalogParametersMixin {
    /**
     * Set only in the constructor hook. After the registry revision moves, every later check on
     * this instance returns true.
     */
    @Unique private long essenceAscendance$catalogRevision;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void essenceAscendance$captureCatalog(CallbackInfo callback) {
        this.essenceAscendance$catalogRevision = CreativeVariantRegistry.revision();
    }

    @Inject(method = "method_48932", at = @At("HEAD"), cancellable = true)
    private void essenceAscendance$catalogChanged(
            CallbackInfoReturnable<Boolean> callback
    ) {
        if (this.essenceAscendance$catalogRevision
                != CreativeVariantRegistry.revision()) {
            // Setting the return value cancels the original method. When the revisions match, the
            // original runs and decides the result itself.
            callback.setReturnValue(true);
        }
    }
}
