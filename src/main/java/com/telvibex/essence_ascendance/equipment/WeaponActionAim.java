/*
 * Computes where a weapon action points. pose builds a view frame from the player's position and
 * angles and casts a ray of the given range through target to find the nearest block or entity
 * hit. It then passes that point and the previous pose to GlaiveGrip.rigidAim.
 */
package com.telvibex.essence_ascendance.equipment;

import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3726;
import net.minecraft.class_3965;

/** Resolves the weapon-action pose and the point it aims at. */
public final class WeaponActionAim {
  private WeaponActionAim() {
  }

  public static WeaponActionGeometry.Pose pose(class_1657 player, WeaponActionGeometry.Pose previous, double distance, double range) {
    WeaponActionGeometry.Pose view = GlaiveGrip.frame(
        player.method_33571(),
        player.method_36454(),
        Math.clamp(player.method_36455(), -90F, 90F));
    return GlaiveGrip.rigidAim(view, player.field_6283, player.method_6068(), player.method_55693(),
        target(player, view, range), distance, previous);
  }

  public static class_243 target(class_1657 player, WeaponActionGeometry.Pose view, double range) {
    class_1937 level = player.method_37908();
    class_243 start = view.pivot();
    class_243 end = start.method_1019(view.forward().method_1021(range));
    class_3726 context = class_3726.method_16195(player);
    // For each cell that passes the three level checks, the method_26194 shape is clipped against
    // the ray, and a null result continues the walk. Any other cell stops the ray where it enters
    // the cell's box, or at start. A full miss gives null.
    class_243 block = class_1922.method_17744(start, end, player, (ignored, pos) -> {
      if (level.method_22340(pos) && !level.method_31606(pos) && level.method_8621().method_11952(pos)) {
        class_3965 hit = level.method_8320(pos).method_26194(level, pos, context).method_1092(start, end, pos);
        return hit == null ? null : hit.method_17784();
      }
      return new class_238(pos).method_992(start, end).orElse(start);
    }, ignored -> null);
    class_243 nearest = block;
    // Distances are squared: with a block hit 4 units away the limit is 16, so an entity hit at 3
    // units (9) replaces it.
    double limit = block == null ? range * range : start.method_1025(block);
    for (var entity : level.method_8333(player, new class_238(start, end).method_1014(1D),
        entity -> entity.method_5805() && !entity.method_7325() && entity.method_5863())) {
      var bounds = entity.method_5829().method_1014(entity.method_5871());
      // A start point inside an inflated box counts as a hit at distance 0. The result is null
      // when nothing is hit within range.
      class_243 hit = bounds.method_1006(start) ? start : bounds.method_992(start, end).orElse(null);
      if (hit != null && start.method_1025(hit) < limit) {
        nearest = hit;
        limit = start.method_1025(hit);
      }
    }
    return nearest;
  }
}
