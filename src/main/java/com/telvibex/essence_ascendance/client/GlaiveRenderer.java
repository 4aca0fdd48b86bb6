/*
 * Draws a glaive model built from seven mesh parts in three ways: as replicated weapon actions in
 * the world, as poses captured from each player's rendered hand, and as a first-person rest pose.
 * Each frame should start with beginFrame, which clears the per-player pose cache. captureHand
 * then fills the cache while player models are drawn, and renderWorld reads it. renderWorld first
 * draws the extended synchronized actions and records their owners, then draws any other glaive
 * holders, but only from a cached hand pose. accept takes in replicated state and emits a small
 * impact pulse when contact is new. draw and renderFirstPersonRest both end in renderBody, which
 * lays out the butt, a variable run of repeated shaft segments and the blade along local +z.
 */
package com.telvibex.essence_ascendance.client;

import com.telvibex.essence_ascendance.client.armor.ArmorRenderTypes;
import com.telvibex.essence_ascendance.client.procedural.ProceduralWorldQueue;
import com.telvibex.essence_ascendance.client.transientfx.TransientWorldVisuals;
import com.telvibex.essence_ascendance.equipment.EquipmentAppearance;
import com.telvibex.essence_ascendance.equipment.GlaiveGrip;
import com.telvibex.essence_ascendance.equipment.WeaponActionGeometry;
import com.telvibex.essence_ascendance.equipment.WeaponActionPresentation;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime;
import com.telvibex.essence_ascendance.item.AscendanceGlaiveItem;
import com.telvibex.essence_ascendance.network.WeaponActionStatePayload;
import com.telvibex.essence_ascendance.visual.transientfx.SemanticVisualColor;
import com.telvibex.essence_ascendance.visual.transientfx.TransientVisualIds;
import com.telvibex.essence_ascendance.visual.transientfx.VisualIntensity;
import com.telvibex.essence_ascendance.visual.transientfx.WorldVisualEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1087;
import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_761;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Renders the glaive in the world, in players' hands and in first person. */
public final class GlaiveRenderer {
    /**
     * Index order matters: indices 0 to 3 have their own textures and render types, 4 to 6 are
     * wood meshes, and renderFromButt and part address meshes by these indices.
     */
    private static final String[] PARTS = {
            "blade_base", "blade_accent", "butt_accent", "nochange",
            "wood_grip", "wood_front", "wood_repeat"};
    /**
     * One mesh per entry of PARTS, at the same index.
     */
    private static final BlockbenchStaticMesh[] MESH = new BlockbenchStaticMesh[PARTS.length];
    /**
     * Only the first four parts get render types, so BODY and GLOW hold four entries; every wood
     * mesh draws into BODY[3].
     */
    private static final class_1921[] BODY = new class_1921[4];
    private static final class_1921[] GLOW = new class_1921[4];
    /**
     * Keyed by player UUID. beginFrame clears it, captureHand fills it, and renderWorld reads it;
     * a later capture for the same player in one frame replaces the earlier one.
     */
    private static final Map<UUID, WeaponActionGeometry.Pose> HELD = new HashMap<>();
    /**
     * One repeated shaft segment spans two diagonal pixels; renderFromButt divides the shaft
     * extension by this to count segments.
     */
    public static final double REPEAT_LENGTH = 2.0 * WeaponActionGeometry.DIAGONAL_PIXEL;

    static {
        for (int part = 0; part < PARTS.length; part++) {
            int texture = part < 4 ? part : 3;
            // The wood parts reuse the unchanged base material texture.
            class_2960 png = resource("textures/item/ascendance_glaive/"
                    + PARTS[texture] + ".png");
            // The mesh path uses the part's own name, while the texture uses the remapped index;
            // for example, part 5 loads wood_front.eamesh with nochange.png.
            MESH[part] = new BlockbenchStaticMesh(
                    resource("meshes/item/ascendance_glaive/"
                            + PARTS[part] + ".eamesh"), png);
            // Each of the four textured parts gets a plain body type and an emissive type built
            // from the same texture.
            if (part < 4) {
                BODY[part] = class_1921.method_23578(png);
                GLOW[part] = ArmorRenderTypes.emission(png);
            }
        }
    }

    private GlaiveRenderer() {
    }

    /** Creates an identifier in the Essence Ascendance namespace for glaive assets. */
    private static class_2960 resource(String path) {
        return class_2960.method_60655("essence_ascendance", path);
    }

    /** Invalidates the cached glaive meshes. */
    public static void invalidateResources() {
        // The meshes are built once in the static block, so each existing array entry is
        // invalidated in place rather than replaced.
        for (BlockbenchStaticMesh mesh : MESH) {
            mesh.invalidate();
        }
    }

    /** Ingests replicated state and emits an impact pulse only for new contact. */
    public static void accept(WeaponActionStatePayload payload, long gameTime) {
        // Read before accept is called, so the check below compares against the state as it stood
        // before this payload.
        WeaponActionStatePayload.ClientState before =
                WeaponActionStatePayload.presentation(payload.owner());
        // A payload that accept rejects produces no visual.
        if (!WeaponActionStatePayload.accept(payload, gameTime)) {
            return;
        }

        WeaponActionRuntime.Snapshot state = payload.state();
        // The pulse fires only for a contacting snapshot in an extended phase that starts
        // something new: no earlier state, a different action id, no earlier contact, or a
        // different contacted entity. Two consecutive payloads of one action touching the same
        // entity emit only once.
        if (state.physicalContact()
                && WeaponActionPresentation.extended(state.phase())
                && (before == null
                        || before.state().actionId() != state.actionId()
                        || !before.state().physicalContact()
                        || before.state().contactedEntity()
                                != state.contactedEntity())) {
            // The pulse is placed at the blade centre, facing the current forward direction, and
            // is coloured by looking up the tier's name in SemanticVisualColor.
            TransientWorldVisuals.emit(new WorldVisualEvent(
                    TransientVisualIds.WORLD_IMPACT_PULSE, payload.dimension(),
                    state.current().blade().center(), -1, -1, null,
                    state.current().forward(), 0.25F, 0.5F, VisualIntensity.MICRO,
                    SemanticVisualColor.valueOf(state.tier().name()),
                    6, state.actionId() ^ state.sampledAt(), 0.0F, 0.0F));
        }
    }

    /** Whether the player holds a glaive in the main hand. */
    public static boolean held(class_1657 player) {
        return player.method_6047().method_7909()
                instanceof AscendanceGlaiveItem;
    }

    /** Starts a fresh complete-frame cache of held poses. */
    public static void beginFrame() {
        // Call before this frame's captureHand calls; otherwise poses from an earlier frame would
        // still be drawn.
        HELD.clear();
    }

    /** Caches the held pose derived from the rendered model hand for this frame. */
    public static void captureHand(class_1657 player, class_4587 modelHand) {
        // Hands rendered outside the world frame do not touch the cache.
        if (!ProceduralWorldQueue.inWorldFrame()) {
            return;
        }
        class_310 minecraft = class_310.method_1551();
        // attack is null when no attack is running, and heldFromModel then falls back to the
        // untilted shaft and the rest tip.
        WeaponActionGeometry.Pose attack = GlaivePlayerAnimation.attack(
                player, minecraft.method_60646().method_60637(true));
        HELD.put(player.method_5667(), heldFromModel(modelHand, player.method_6068(),
                minecraft.field_1773.method_19418().method_19326(), attack));
    }

    /** Decodes the shaft axis rendered at the model's hand. */
    public static WeaponActionGeometry.Pose heldFromModel(
            class_4587 modelHand, class_1306 arm, class_243 camera,
            WeaponActionGeometry.Pose attack) {
        // Builds a pose from the hand's model matrix: the grip point, yaw and pitch from the shaft
        // direction, tip distance, and roll from the model's sideways axis.
        class_243 hand = handFromModel(modelHand, arm, camera);
        Matrix4f matrix = modelHand.method_23760().method_23761();
        // The shaft is tilted by 45 degrees while an attack is in progress.
        Vector3f forward = matrix.transformDirection(
                GlaivePlayerAnimation.shaft(attack == null ? 0.0F : GlaivePlayerAnimation.ATTACK_TILT)).normalize();
        // The model's local x axis serves as the reference for roll.
        Vector3f sideways = matrix.transformDirection(new Vector3f(1, 0, 0)).normalize();
        class_243 f = new class_243(forward.x, forward.y, forward.z);
        class_243 side = new class_243(sideways.x, sideways.y, sideways.z);
        // Yaw is atan2(-x, z) and pitch is asin(-y) of the unit shaft direction. Forward (0, 0, 1)
        // gives yaw 0 and pitch 0, and straight up (0, 1, 0) gives pitch -90. The clamp keeps asin
        // away from NaN when rounding pushes y just past plus or minus one.
        double yaw = Math.toDegrees(Math.atan2(-forward.x, forward.z));
        double pitch = Math.toDegrees(Math.asin(
                Math.clamp(-forward.y, -1.0F, 1.0F)));
        // During an attack, tip is the attack tip's distance from the hand measured along the
        // shaft. It is floored at zero, so a tip lying behind the hand gives 0.
        double tip = attack == null
                ? WeaponActionGeometry.REST_TIP
                : Math.max(0.0, attack.tip().method_1020(hand).method_1026(f));
        // This roll-free pose serves only to supply up and right vectors. Roll is atan2(side·up,
        // side·right): a sideways axis equal to right gives 0, and one equal to up gives 90.
        WeaponActionGeometry.Pose basis = new WeaponActionGeometry.Pose(
                hand, yaw, pitch, tip);
        double roll = Math.toDegrees(Math.atan2(
                side.method_1026(basis.up()), side.method_1026(basis.right())));
        return new WeaponActionGeometry.Pose(hand, yaw, pitch, tip, 0.0, roll);
    }

    /** Reconstructs the world position of the hand grip from the model hand. */
    public static class_243 handFromModel(
            class_4587 modelHand, class_1306 arm, class_243 camera) {
        // The grip point sits a sixteenth of a unit sideways, mirrored between arms by
        // GlaiveGrip.sign, and 0.5 along the hand's local y axis.
        Vector3f point = modelHand.method_23760().method_23761().transformPosition(
                new Vector3f(-GlaiveGrip.sign(arm) / 16.0F, 0.5F, 0.0F));
        // The model matrix is camera-relative, matching draw, which subtracts the camera position.
        // Adding the camera position back gives world coordinates.
        return camera.method_1031(point.x, point.y, point.z);
    }

    /** Rest pose of the glaive in the player's hand. */
    public static WeaponActionGeometry.Pose rest(
            class_1657 player, float partialTick) {
        // The rest pose is derived from the player's view frame at the same partial tick.
        return GlaiveGrip.rest(player, partialTick, view(player, partialTick));
    }

    /** Pose frame built from the player's current view. */
    public static WeaponActionGeometry.Pose view(
            class_1657 player, float partialTick) {
        return GlaiveGrip.frame(player.method_5836(partialTick),
                player.method_5705(partialTick), player.method_5695(partialTick));
    }

    /** Draws one pose for every active synchronized entity and no duplicate view. */
    public static void renderWorld(
            class_4184 camera, Matrix4f view, float partialTick) {
        class_310 minecraft = class_310.method_1551();
        class_638 level = minecraft.field_1687;
        // With no level, nothing is drawn and the buffers are not flushed.
        if (level == null) {
            return;
        }

        // Everything drawn below is batched into this one buffer source and flushed once at the
        // end.
        class_4597.class_4598 buffers =
                minecraft.method_22940().method_23000();
        // The first-person body is drawn before any glaive.
        GlaiveFirstPersonBody.render(
                camera, view, partialTick, buffers);
        // Owners drawn from synchronized entries are recorded, so the player loop below does not
        // draw them a second time.
        HashSet<UUID> rendered = new HashSet<>();
        for (WeaponActionStatePayload.ClientState entry
                : WeaponActionStatePayload.presentations(
                        level.method_27983().method_29177(),
                        level.method_8510())) {
            // Entries outside the extended phase are skipped, which leaves those players to the
            // held-pose pass.
            if (!WeaponActionPresentation.extended(entry.phase(
                    level.method_8510(), partialTick))) {
                continue;
            }

            WeaponActionStatePayload payload = entry.payload();
            class_1297 source = level.method_8469(payload.entityId());
            // An entry is dropped when its entity is loaded but is not the owning player, is not
            // alive, no longer holds the glaive, or has a different selected slot than the action
            // recorded. For example, switching from slot 0 to slot 1 mid-action drops the entry.
            // An unloaded entity (null) still draws from the replicated pose.
            if (source != null && (!(source instanceof class_1657 thrower)
                    || !thrower.method_5667().equals(payload.owner())
                    || !thrower.method_5805()
                    || !held(thrower)
                    || thrower.method_31548().field_7545 != entry.state()
                            .selectedSlot())) {
                continue;
            }

            // For a loaded player, the pose captured from the rendered hand this frame replaces
            // the interpolated replicated pose, so the blade follows the drawn arm.
            WeaponActionGeometry.Pose weapon = entry.pose(
                    level.method_8510(), partialTick);
            if (source instanceof class_1657 local) {
                weapon = HELD.getOrDefault(local.method_5667(), weapon);
            }
            // A cutoff of 0.0 disables camera clipping throughout the body code.
            draw(weapon, payload.appearance(), camera, view, buffers, 0.0);
            rendered.add(payload.owner());
        }

        for (class_742 player : level.method_18456()) {
            // A player is skipped if not alive, if method_7325 is true, if not holding the glaive,
            // or if already drawn above.
            if (!player.method_5805() || player.method_7325() || !held(player)
                    || rendered.contains(player.method_5667())
                    || (camera.method_19331() == player
                            && minecraft.field_1690.method_31044().method_31034())) {
                // The camera player is not drawn here while in first person.
                continue;
            }

            // A player without a current world-frame model hand is not inferred.
            WeaponActionGeometry.Pose weapon = HELD.get(player.method_5667());
            if (weapon == null) {
                continue;
            }
            draw(weapon, EquipmentAppearance.resolve(player,
                    player.method_6047()), camera, view, buffers, 0.0);
        }
        // Flushes everything batched during this pass.
        buffers.method_22993();
    }

    /** Draws the resting glaive in first person using the trident's hand transform. */
    public static void renderFirstPersonRest(
            class_1657 player, class_4587 pose,
            class_4597 buffers, int light) {
        class_310 minecraft = class_310.method_1551();
        // The trident model is used only for its display transform in the matching hand context,
        // so the glaive sits where a trident would.
        class_1799 trident = new class_1799(class_1802.field_8547);
        class_1087 model = minecraft.method_1480().method_4019(trident,
                player.method_37908(), player, 0);
        boolean left = player.method_6068() == class_1306.field_6182;
        class_811 context = left
                ? class_811.field_4321
                : class_811.field_4322;
        model.method_4709().method_3503(context).method_23075(left, pose);
        // The steps below run in order, each in the space left by the previous one: recentre, flip
        // y and z, raise by 0.6875, then rotate 90 degrees.
        pose.method_22904(-0.5, -0.5, -0.5);
        pose.method_22905(1.0F, -1.0F, -1.0F);
        pose.method_22904(0.0, 0.6875, 0.0);
        pose.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
        // The pivot is the origin because the pose stack already places the weapon, and the tip
        // uses the rest distance.
        renderBody(new WeaponActionGeometry.Pose(
                class_243.field_1353, 0.0, 0.0,
                WeaponActionGeometry.REST_TIP),
                EquipmentAppearance.resolve(player, player.method_6047()),
                pose, buffers, light);
    }

    private static void draw(
            WeaponActionGeometry.Pose weapon, EquipmentAppearance appearance,
            class_4184 camera, Matrix4f view,
            class_4597.class_4598 buffers,
            double cameraCutoff) {
        // A fresh stack starts from the view matrix, so nothing from the caller's stack carries
        // over.
        class_4587 pose = new class_4587();
        pose.method_34425(view);
        // The pivot is made relative to the camera to match the camera-relative view matrix.
        class_243 origin = weapon.pivot().method_1020(camera.method_19326());
        pose.method_22904(origin.field_1352, origin.field_1351, origin.field_1350);
        class_243 right = weapon.right();
        class_243 up = weapon.up();
        class_243 forward = weapon.forward();
        // The columns are right, up and forward, so local x, y and z map to those axes and the
        // shaft extends along +z.
        pose.method_34425(new Matrix4f()
                .m00((float) right.field_1352).m01((float) right.field_1351)
                .m02((float) right.field_1350)
                .m10((float) up.field_1352).m11((float) up.field_1351).m12((float) up.field_1350)
                .m20((float) forward.field_1352).m21((float) forward.field_1351)
                .m22((float) forward.field_1350));
        class_638 level = class_310.method_1551().field_1687;
        class_2338 block = class_2338.method_49638(weapon.attachment());
        // Light is sampled at the block containing the attachment point when that block is loaded;
        // otherwise a fixed packed value is used.
        int light = level.method_22340(block)
                ? class_761.method_23794(level, block) : 0xA000A0;
        renderBody(weapon, appearance, pose, buffers, light, cameraCutoff);
    }

    /** Renders the glaive body into the given pose without camera clipping. */
    public static void renderBody(
            WeaponActionGeometry.Pose weapon,
            EquipmentAppearance appearance, class_4587 pose,
            class_4597 buffers, int light) {
        renderBody(weapon, appearance, pose, buffers, light, 0.0);
    }

    public static void renderBody(
            WeaponActionGeometry.Pose weapon,
            EquipmentAppearance appearance, class_4587 pose,
            class_4597 buffers, int light, double cameraCutoff) {
        // Pushing here and popping in finally restores the caller's stack even if rendering
        // throws.
        pose.method_22903();
        try {
            // The model is moved back by GRIP_OFFSET so the butt starts behind the grip. A nonzero
            // cutoff is shifted forward by the same amount, so the clip plane stays put in the
            // caller's frame; for example, cutoff 1.0 becomes 1.0 + GRIP_OFFSET. Zero stays zero
            // because it means no clipping.
            pose.method_22904(0.0, 0.0, -WeaponActionGeometry.GRIP_OFFSET);
            renderFromButt(weapon, appearance, pose, buffers, light,
                    cameraCutoff == 0.0
                            ? 0.0
                            : cameraCutoff + WeaponActionGeometry.GRIP_OFFSET);
        } finally {
            pose.method_22909();
        }
    }

    private static void renderFromButt(
            WeaponActionGeometry.Pose weapon,
            EquipmentAppearance appearance, class_4587 pose,
            class_4597 buffers, int light, double cameraCutoff) {
        // attachment is the z at which the blade starts in the butt frame. extension is how far it
        // lies beyond REST_ATTACHMENT + GRIP_OFFSET: zero at that point, negative when retracted.
        double attachment = weapon.tipDistance()
                - WeaponActionGeometry.BLADE_LENGTH
                + WeaponActionGeometry.GRIP_OFFSET;
        double extension = attachment - WeaponActionGeometry.REST_ATTACHMENT
                - WeaponActionGeometry.GRIP_OFFSET;
        // The butt is drawn only when unclipped; any camera cutoff drops it completely.
        if (cameraCutoff == 0.0) {
            part(2, appearance, pose, buffers, light, 0.0);
        }

        // All wood meshes share the BODY[3] buffer.
        class_4588 engravedWood = buffers.getBuffer(BODY[3]);
        // For a retracted shaft, only mesh 3 is drawn, limited to z between the cutoff and
        // attachment plus two diagonal pixels. The draw is skipped when that window is empty.
        if (extension < 0.0) {
            if (attachment + 2.0 * WeaponActionGeometry.DIAGONAL_PIXEL
                    > cameraCutoff) {
                MESH[3].renderClipped(pose, engravedWood, light,
                        class_4608.field_21444, 0xFFFFFF, 255,
                        0, 1, attachment
                                + 2.0 * WeaponActionGeometry.DIAGONAL_PIXEL,
                        cameraCutoff);
            }
        } else {
            if (cameraCutoff == 0.0) {
                MESH[4].render(pose, engravedWood, light,
                        class_4608.field_21444, 0xFFFFFF, 255);
            } else {
                MESH[4].renderClipped(pose, engravedWood, light,
                        class_4608.field_21444, 0xFFFFFF, 255,
                        0.0, 1.0, Double.POSITIVE_INFINITY, cameraCutoff);
            }
            // The count is floor(min(64, extension) / REPEAT_LENGTH). For an extension of 5.3
            // segments, that gives 5 whole repeats and leaves 0.3 of a segment for the partial
            // piece.
            int repeats = (int) Math.floor(Math.min(64.0, extension)
                    / REPEAT_LENGTH);
            pose.method_22903();
            try {
                // Each copy is placed by resetting to this saved matrix and translating i
                // segments, rather than chaining translations.
                Matrix4f instanceOrigin = new Matrix4f(
                        pose.method_23760().method_23761());
                for (int i = 0; i < repeats; i++) {
                    pose.method_23760().method_23761().set(instanceOrigin)
                            .translate(0.0F, 0.0F, (float) (i * REPEAT_LENGTH));
                    // cut is the camera cutoff in this segment's own frame. When it falls at or
                    // below 17 diagonal pixels, the segment is drawn whole rather than clipped.
                    double cut = cameraCutoff - i * REPEAT_LENGTH;
                    if (cameraCutoff == 0.0 || cut
                            <= 17.0 * WeaponActionGeometry.DIAGONAL_PIXEL) {
                        MESH[6].render(pose, engravedWood, light,
                                class_4608.field_21444, 0xFFFFFF, 255);
                    } else {
                        MESH[6].renderClipped(pose, engravedWood, light,
                                class_4608.field_21444, 0xFFFFFF, 255,
                                0.0, 1.0, Double.POSITIVE_INFINITY, cut);
                    }
                }
                // This positions the matrix just past the last whole segment, ready for the
                // partial one.
                pose.method_23760().method_23761().set(instanceOrigin)
                        .translate(0.0F, 0.0F, (float) (repeats
                                * REPEAT_LENGTH));
                double remainder = extension - repeats * REPEAT_LENGTH;
                // The tolerance skips a sliver caused by rounding. The partial segment is limited
                // to 18 diagonal pixels plus the remainder, and its lower bound is open when there
                // is no camera cutoff.
                if (remainder > 1.0e-8) {
                    MESH[6].renderClipped(pose, engravedWood, light,
                            class_4608.field_21444, 0xFFFFFF, 255,
                            -1.0, 1.0, 18.0
                                    * WeaponActionGeometry.DIAGONAL_PIXEL
                                    + remainder,
                            cameraCutoff == 0.0
                                    ? Double.NEGATIVE_INFINITY
                                    : cameraCutoff - repeats * REPEAT_LENGTH);
                }
            } finally {
                pose.method_22909();
            }

            pose.method_22903();
            try {
                // The front piece sits at the end of the extension, and its cutoff is shifted back
                // by the same amount.
                pose.method_22904(0.0, 0.0, extension);
                if (cameraCutoff == 0.0) {
                    MESH[5].render(pose, engravedWood, light,
                            class_4608.field_21444, 0xFFFFFF, 255);
                } else {
                    MESH[5].renderClipped(pose, engravedWood, light,
                            class_4608.field_21444, 0xFFFFFF, 255,
                            0.0, 1.0, Double.POSITIVE_INFINITY,
                            cameraCutoff - extension);
                }
            } finally {
                pose.method_22909();
            }
        }

        pose.method_22903();
        try {
            pose.method_22904(0.0, 0.0, attachment);
            // A cutoff at or behind the attachment clamps to 0.0, which draws the blade whole.
            // With attachment 1.5, cutoff 1.0 gives 0 (whole) and cutoff 2.0 gives 0.5.
            double bladeCutoff = cameraCutoff == 0.0
                    ? 0.0
                    : Math.max(0.0, cameraCutoff - attachment);
            part(0, appearance, pose, buffers, light, bladeCutoff);
            part(1, appearance, pose, buffers, light, bladeCutoff);
        } finally {
            pose.method_22909();
        }
    }

    /** Renders one tinted part, plus an emissive layer for the accent material. */
    private static void part(
            int part, EquipmentAppearance appearance, class_4587 pose,
            class_4597 buffers, int light, double minimumZ) {
        // Part 0 uses material 0, and every other part uses accent material 1, the only one that
        // gets an emissive layer.
        int materialId = part == 0 ? 0 : 1;
        class_4588 body = buffers.getBuffer(BODY[part]);
        // A minimumZ of 0.0 means unclipped, the same convention as cameraCutoff.
        if (minimumZ == 0.0) {
            MESH[part].render(pose, body, light, class_4608.field_21444,
                    appearance.tint(materialId), 255);
        } else {
            MESH[part].renderClipped(pose, body, light,
                    class_4608.field_21444, appearance.tint(materialId), 255,
                    0.0, 1.0, Double.POSITIVE_INFINITY, minimumZ);
        }

        if (materialId == 1 && appearance.emissionAlpha() > 0) {
            // When buffers is the batched source, this part's body type is passed to method_22994
            // before the glow buffer is requested; other buffer kinds skip this step.
            if (buffers instanceof class_4597.class_4598 source) {
                source.method_22994(BODY[part]);
            }
            class_4588 emission = buffers.getBuffer(GLOW[part]);
            if (minimumZ == 0.0) {
                // The glow layer uses a fixed packed light value in place of the sampled one,
                // along with the appearance's luminous colour and emission alpha.
                MESH[part].render(pose, emission,
                        0xF000F0, class_4608.field_21444,
                        appearance.luminousRgb(),
                        appearance.emissionAlpha());
            } else {
                MESH[part].renderClipped(pose, emission,
                        0xF000F0, class_4608.field_21444,
                        appearance.luminousRgb(), appearance.emissionAlpha(),
                        0.0, 1.0, Double.POSITIVE_INFINITY, minimumZ);
            }
        }
    }
}
