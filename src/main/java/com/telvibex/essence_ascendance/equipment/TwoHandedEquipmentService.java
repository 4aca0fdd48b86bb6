/*
 * Caches, per class_3222 player, whether the held pair of stacks obeys the two-handed rule, and
 * sends each result through TwoHandedPolicyPayload.sync. stackChanged, refresh and rulesChanged
 * flag the state and call reconcile. reconcile re-resolves only outside begin/end nesting and
 * outside enterCombat/exitCombat. While a state is stale, decision reports PENDING, which denies
 * attacks and offhand use. resolve reuses parts of the old decision for any hand whose semantic
 * key is unchanged under the same rules generation.
 */
package com.telvibex.essence_ascendance.equipment;

import com.telvibex.essence_ascendance.network.TwoHandedPolicyPayload;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class TwoHandedEquipmentService {
  public enum Status {
    PENDING,
    COMPATIBLE,
    INCOMPATIBLE
  }

  public record Decision(Status status, boolean twoHanded, boolean actionWeapon, boolean offhandUse,
      boolean offhandVisible, long revision, long generation) {
    public boolean mayAttack() {
      return status == Status.COMPATIBLE;
    }
  }

  /**
   * Generation -1 never equals the policy counter, which starts at 0 and only rises, so a state
   * holding this decision is never current.
   */
  private static final Decision PENDING = new Decision(Status.PENDING, false, false, false, true, 0, -1);
  /**
   * Weak keys let entries for unreachable players drop out; forget removes them explicitly.
   */
  private static final Map<class_3222, State> STATES = new WeakHashMap<>();
  /**
   * Per-thread nesting count; enterCombat and exitCombat must be paired, or reconcile stays
   * suppressed on that thread.
   */
  private static final ThreadLocal<Integer> COMBAT = ThreadLocal.withInitial(() -> 0);

  private TwoHandedEquipmentService() {
  }

  private static final class State {
    /**
     * Hands are compared by identity, so a different stack object counts as a change even with
     * equal contents; the revisions catch in-place edits.
     */
    class_1799 main;
    class_1799 off;
    HandKey mainKey;
    HandKey offKey;
    int selected = -1;
    int depth;
    long mainRevision;
    long offRevision;
    long revision;
    long lastMessage = Long.MIN_VALUE;
    boolean refresh = true;
    Decision decision = PENDING;
  }

  /**
   * Every empty hand gets item field_8162 with null components, so all empty-hand keys are equal.
   */
  private record HandKey(class_1792 item, Object components) {
  }

  private static HandKey key(class_1799 stack) {
    return stack.method_7960() ? new HandKey(class_1802.field_8162, null)
        : new HandKey(stack.method_7909(), TwoHandedEquipmentPolicy.semanticKey(stack));
  }

  private static long revision(class_1799 stack) {
    return ((EquipmentPolicyStack) (Object) stack).essenceAscendance$equipmentRevision();
  }

  /**
   * The generation check lets rulesChanged invalidate every state without touching it.
   */
  private static boolean current(class_3222 player, State s) {
    return s.main == player.method_6047() && s.off == player.method_6079()
        && s.selected == player.method_31548().field_7545 && s.mainRevision == revision(s.main)
        && s.offRevision == revision(s.off) && s.decision.generation() == TwoHandedEquipmentPolicy.generation();
  }

  public static Decision decision(class_3222 player) {
    State s = STATES.get(player);
    if (s == null) {
      return PENDING;
    }
    // Nothing is resolved here. The state is only flagged, and the pending result keeps the last
    // shape flags but denies offhand use until reconcile runs.
    if (s.depth != 0 || s.refresh || !current(player, s)) {
      s.refresh = true;
      return new Decision(Status.PENDING, s.decision.twoHanded(), s.decision.actionWeapon(), false,
          s.decision.offhandVisible(), s.revision, TwoHandedEquipmentPolicy.generation());
    }
    return s.decision;
  }

  public static boolean validateAttack(class_3222 player) {
    Decision d = decision(player);
    if (d.status() == Status.INCOMPATIBLE) {
      State s = STATES.get(player);
      long now = player.method_37908().method_8510();
      // Shows at most one message per 20 ticks: one at tick 100 suppresses repeats until tick 120,
      // and a clock that moved backwards shows it at once. s is non-null because INCOMPATIBLE only
      // comes from a stored state.
      if (s.lastMessage == Long.MIN_VALUE || now < s.lastMessage || now - s.lastMessage >= 20) {
        player.method_7353(
            class_2561.method_43471("message.essence_ascendance.incompatible_offhand"), true);
        s.lastMessage = now;
      }
    }
    return d.mayAttack();
  }

  /**
   * Players of other types read the decision held by TwoHandedPolicyPayload.clientDecision.
   */
  public static boolean permitsOffhandUse(class_1657 player) {
    return player instanceof class_3222 server ? decision(server).offhandUse()
        : TwoHandedPolicyPayload.clientDecision(player).offhandUse();
  }

  public static boolean permitsHeldShield(class_1657 player) {
    return permitsOffhandUse(player);
  }

  /**
   * Only the outermost end triggers a reconcile; an end without a matching begin is ignored.
   */
  public static void begin(class_1657 player) {
    if (player instanceof class_3222 server) {
      STATES.computeIfAbsent(server, p -> new State()).depth++;
    }
  }

  public static void end(class_1657 player) {
    if (player instanceof class_3222 server) {
      State s = STATES.get(server);
      if (s == null || s.depth == 0) {
        return;
      }
      if (--s.depth == 0) {
        reconcile(server);
      }
    }
  }

  public static void refresh(class_3222 player) {
    STATES.computeIfAbsent(player, p -> new State()).refresh = true;
    reconcile(player);
  }

  public static void reconcile(class_3222 player) {
    State s = STATES.computeIfAbsent(player, p -> new State());
    // A nested call defers; the outermost end reconciles.
    if (s.depth != 0) {
      return;
    }
    // In combat, refresh stays set and the decision is kept, so a later reconcile outside combat
    // resolves it; a stale snapshot only cuts short a use in hand field_5810.
    if (COMBAT.get() != 0) {
      if (!current(player, s) && player.method_6115() && player.method_6058() == class_1268.field_5810) {
        player.method_6021();
      }
      return;
    }
    if (s.refresh || !current(player, s)) {
      resolve(player, s);
    } else {
      TwoHandedPolicyPayload.sync(player, s.decision);
    }
  }

  /**
   * Snapshots hand identities, revisions and the selected slot, and registers the player on each
   * non-empty held stack through watchHand.
   */
  private static void capture(class_3222 player, State s) {
    WeaponActionRuntime.equipmentChanged(player);
    s.main = player.method_6047();
    s.off = player.method_6079();
    s.selected = player.method_31548().field_7545;
    s.mainRevision = revision(s.main);
    s.offRevision = revision(s.off);
    if (!s.main.method_7960()) {
      ((EquipmentPolicyStack) (Object) s.main).essenceAscendance$watchHand(player);
    }
    if (!s.off.method_7960()) {
      ((EquipmentPolicyStack) (Object) s.off).essenceAscendance$watchHand(player);
    }
  }

  private static void resolve(class_3222 player, State s) {
    // Keys are computed before capture so the new hands are compared with the keys stored at the
    // last resolve.
    HandKey mainKey = key(player.method_6047());
    HandKey offKey = key(player.method_6079());
    boolean sameRules = s.decision.generation() == TwoHandedEquipmentPolicy.generation();
    boolean sameMain = sameRules && mainKey.equals(s.mainKey);
    boolean sameOff = sameRules && offKey.equals(s.offKey);
    capture(player, s);
    // Nothing semantic changed: the snapshot is updated, but the decision and its revision stay
    // the same and are resent.
    if (sameMain && sameOff) {
      s.refresh = false;
      TwoHandedPolicyPayload.sync(player, s.decision);
      return;
    }
    // caps is null only when sameMain, and then both of its uses below take the old decision's
    // values instead.
    EquipmentWeaponCapabilities caps = sameMain ? null : TwoHandedEquipmentPolicy.capabilities(s.main);
    boolean two = sameMain ? s.decision.twoHanded()
        : caps.hands() == EquipmentWeaponCapabilities.HandRequirement.MAIN_HAND_TWO_HANDED;
    // With an unchanged offhand and an old decision that was already two-handed, the old attack
    // verdict is reused; if the main hand has just become two-handed, the offhand is classified
    // afresh.
    boolean compatible = !two
        || (sameOff && s.decision.twoHanded() ? s.decision.mayAttack()
            : TwoHandedEquipmentPolicy.compatible(s.off, player));
    s.decision = new Decision(compatible ? Status.COMPATIBLE : Status.INCOMPATIBLE, two,
        sameMain ? s.decision.actionWeapon() : caps.melee() == EquipmentWeaponCapabilities.MeleeExecution.ACTION,
        !two, !two, ++s.revision, TwoHandedEquipmentPolicy.generation());
    s.mainKey = mainKey;
    s.offKey = offKey;
    s.refresh = false;
    // A two-handed main hand stops any use in progress in hand field_5810.
    if (two && player.method_6115() && player.method_6058() == class_1268.field_5810) {
      player.method_6021();
    }
    TwoHandedPolicyPayload.sync(player, s.decision);
  }

  public static void stackChanged(class_3222 player, class_1799 stack, boolean becameEmpty) {
    State s = STATES.get(player);
    // Ignores stacks that are in neither hand, checked by identity.
    if (s == null || (stack != player.method_6047() && stack != player.method_6079())) {
      return;
    }
    // An emptied offhand keeps a compatible decision without a full re-resolve.
    if (becameEmpty && stack == s.off && s.decision.status() == Status.COMPATIBLE && s.depth == 0
        && s.main == player.method_6047() && s.mainRevision == revision(s.main)
        && s.decision.generation() == TwoHandedEquipmentPolicy.generation()) {
      // The policy treats an empty offhand as compatible, so the verdict holds; mainKey stays
      // because the main hand is unchanged in identity and revision.
      capture(player, s);
      s.offKey = new HandKey(class_1802.field_8162, null);
      s.decision = new Decision(Status.COMPATIBLE, s.decision.twoHanded(), s.decision.actionWeapon(),
          s.decision.offhandUse(), s.decision.offhandVisible(), ++s.revision, s.decision.generation());
      s.refresh = false;
      TwoHandedPolicyPayload.sync(player, s.decision);
      return;
    }
    // Otherwise the state is flagged and reconciled now, unless nested or in combat, where the
    // flag waits for end or a later reconcile.
    s.refresh = true;
    if (s.depth == 0 && COMBAT.get() == 0) {
      reconcile(player);
    }
  }

  public static void enterCombat() {
    COMBAT.set(COMBAT.get() + 1);
  }

  public static void exitCombat() {
    COMBAT.set(COMBAT.get() - 1);
  }

  public static void rulesChanged() {
    // Keys are copied first because reconcile calls computeIfAbsent on the map; the copy's strong
    // references keep each entry present for get.
    for (class_3222 player : new ArrayList<>(STATES.keySet())) {
      STATES.get(player).refresh = true;
      reconcile(player);
    }
  }

  public static void forget(class_3222 player) {
    STATES.remove(player);
    TwoHandedPolicyPayload.forget(player);
  }
}
