/*
 * Keeps a static list of pending and running events. emit appends to it, and each render call
 * first prunes the list, then stamps unstarted events with the current game time and writes one
 * quad per event into a single emissive render type's buffer. Position, size and alpha all come
 * from the event's age, which is game time since the stamp plus the partial tick, so an event's
 * life is counted in game ticks rather than frames.
 */
package com.telvibex.essence_ascendance.client.transientfx;

import com.telvibex.essence_ascendance.client.armor.ArmorRenderTypes;
import com.telvibex.essence_ascendance.visual.transientfx.WorldVisualEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_638;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Short-lived world visuals on the client. Each event lives for its lifetime in ticks from the
 * first frame that draws it and is drawn as a glowing square facing along its direction, growing
 * to its radius while it fades out.
 */
public final class TransientWorldVisuals {
    private static final class_1921 PULSE = ArmorRenderTypes.emission(class_2960.method_60655(
            "essence_ascendance", "textures/visual/world_impact_pulse.png"));
    private static final List<Active> ACTIVE = new ArrayList<>();

    private TransientWorldVisuals() {
    }

    /** Queues an event; it starts on the next frame. */
    public static void emit(WorldVisualEvent event) {
        ACTIVE.add(new Active(event));
    }

    /** Draws the events of the current dimension and drops those of other dimensions or past their lifetime. */
    public static void render(class_4184 camera, Matrix4f view, float partialTick) {
        class_310 minecraft = class_310.method_1551();
        class_638 level = minecraft.field_1687;
        // With no client world, every queued event is dropped.
        if (level == null) {
            ACTIVE.clear();
            return;
        }
        long now = level.method_8510();
        class_2960 dimension = level.method_27983().method_29177();
        // An unstarted event survives pruning unless its dimension differs. For example, an event
        // with lifetime 10 stamped at 100 is removed on the first frame whose game time reaches
        // 110.
        ACTIVE.removeIf(active -> !active.event.dimension().equals(dimension)
                || active.start >= 0 && now - active.start >= active.event.lifetime());
        if (ACTIVE.isEmpty()) {
            return;
        }
        class_4597.class_4598 buffers = minecraft.method_22940().method_23000();
        class_4588 consumer = buffers.getBuffer(PULSE);
        class_243 cameraPosition = camera.method_19326();
        for (Active active : ACTIVE) {
            // Stamped on the first frame that draws it, so an event emitted while render is not
            // being called keeps its full lifetime.
            if (active.start < 0) {
                active.start = now;
            }
            WorldVisualEvent event = active.event;
            float age = now - active.start + partialTick;
            // max(1, …) keeps a zero lifetime from dividing by zero. For example, lifetime 20 at
            // age 5 gives progress 0.25, and the size is a quarter of the radius.
            float progress = Math.clamp(age / Math.max(1, event.lifetime()), 0.0F, 1.0F);
            float size = event.radius() * progress;
            // Alpha fades linearly to zero; for example, event alpha 1.0 at progress 0.25 gives
            // (int) 191.25 = 191 in the top byte, above the event's rgb.
            int color = (int) (255 * event.alpha() * (1.0F - progress)) << 24 | event.color().rgb();
            Vector3f forward = new Vector3f((float) event.direction().field_1352,
                    (float) event.direction().field_1351, (float) event.direction().field_1350);
            // A zero or near-zero direction falls back to straight up, since it cannot be
            // normalized.
            if (forward.lengthSquared() < 1.0e-6F) {
                forward.set(0, 1, 0);
            }
            forward.normalize();
            // Any axis not parallel to forward gives the square's sides.
            Vector3f side = forward.cross(Math.abs(forward.y) < 0.9F ? new Vector3f(0, 1, 0)
                    : new Vector3f(1, 0, 0), new Vector3f()).normalize(size);
            // Perpendicular to both side and forward. Together with side it spans the square's
            // plane, each scaled to size, so the square is 2 × size across.
            Vector3f up = side.cross(forward, new Vector3f()).normalize(size);
            // The center is the event's position relative to the camera, moved along forward by
            // speed × age.
            Vector3f center = new Vector3f(
                    (float) (event.position().field_1352 - cameraPosition.field_1352),
                    (float) (event.position().field_1351 - cameraPosition.field_1351),
                    (float) (event.position().field_1350 - cameraPosition.field_1350))
                    .fma(event.speed() * age, forward);
            // The normal goes through the view matrix just like the corners, so both are in the
            // same space.
            Vector3f normal = view.transformDirection(new Vector3f(forward)).normalize();
            // Each corner holds a multiplier for side and one for up, then its u and v, so the
            // texture spans the square exactly once.
            float[][] corners = {{-1, -1, 0, 0}, {1, -1, 1, 0}, {1, 1, 1, 1}, {-1, 1, 0, 1}};
            for (float[] corner : corners) {
                Vector3f at = view.transformPosition(new Vector3f(center)
                        .fma(corner[0], side).fma(corner[1], up));
                consumer.method_23919(at.x, at.y, at.z, color, corner[2], corner[3],
                        class_4608.field_21444, 0xF000F0, normal.x, normal.y, normal.z);
            }
        }
        buffers.method_22994(PULSE);
    }

    private static final class Active {
        private final WorldVisualEvent event;
        /** Game time of the first frame that drew the event, or -1 before that. */
        private long start = -1;

        private Active(WorldVisualEvent event) {
            this.event = event;
        }
    }
}
