/*
 * Hooks the world render method of class_761 to drive the mod's custom world visuals each frame.
 * At the start of the method it calls beginFrame on three renderers, and it hands the procedural
 * queue the frame's position matrix. At the end it draws machine visuals, glaive visuals, the
 * procedural queue and transient visuals, in that order. This happens after the vanilla world
 * pass.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.client.GlaiveRenderer;
import com.telvibex.essence_ascendance.client.MachineWorldVisualRenderer;
import com.telvibex.essence_ascendance.client.procedural.ProceduralWorldQueue;
import com.telvibex.essence_ascendance.client.transientfx.TransientWorldVisuals;

import net.minecraft.class_4184;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_765;
import net.minecraft.class_9779;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public abstract class MachineWorldVisualRendererMixin {
    @Inject(method = "method_22710", at = @At("HEAD"))
    private void essenceAscendance$beginMachineVisualFrame(
        class_9779 deltaTracker,
        boolean renderBlockOutline,
        class_4184 camera,
        class_757 gameRenderer,
        class_765 lightTexture,
        Matrix4f positionMatrix,
        Matrix4f projectionMatrix,
        CallbackInfo ci
    ) {
        // These beginFrame calls run at HEAD, so they always precede the matching render calls at
        // TAIL within the same frame.
        MachineWorldVisualRenderer.beginFrame();
        GlaiveRenderer.beginFrame();
        ProceduralWorldQueue.beginFrame(positionMatrix);
    }

    /**
     * TAIL runs after the vanilla body, so everything drawn here is layered onto the already
     * rendered world.
     */
    @Inject(method = "method_22710", at = @At("TAIL"))
    private void essenceAscendance$renderMachineVisuals(
        class_9779 deltaTracker,
        boolean renderBlockOutline,
        class_4184 camera,
        class_757 gameRenderer,
        class_765 lightTexture,
        Matrix4f positionMatrix,
        Matrix4f projectionMatrix,
        CallbackInfo ci
    ) {
        MachineWorldVisualRenderer.render(camera, positionMatrix);
        // Glaive and transient visuals each take the partial tick from method_60637(true) on the
        // same tracker. Machine visuals and the procedural queue take none.
        GlaiveRenderer.renderWorld(camera, positionMatrix, deltaTracker.method_60637(true));
        ProceduralWorldQueue.render();
        TransientWorldVisuals.render(camera, positionMatrix, deltaTracker.method_60637(true));
    }
}
