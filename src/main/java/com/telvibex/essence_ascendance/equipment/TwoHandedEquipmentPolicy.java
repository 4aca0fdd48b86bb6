/*
 * Classifies held stacks for the two-handed rule. capabilities merges each provider's verdict on a
 * main-hand stack, and compatible decides whether an offhand stack may sit beside a two-handed
 * weapon. semanticKey builds the comparable value the service uses to tell whether a hand changed
 * in a way that matters. rulesChanged bumps a generation counter, rebuilds the extra component
 * types reported by relevant, then has TwoHandedEquipmentService re-reconcile its players, whose
 * stored generation no longer matches.
 */
package com.telvibex.essence_ascendance.equipment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_2960;
import net.minecraft.class_3489;
import net.minecraft.class_5134;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_9331;
import net.minecraft.class_9334;

public final class TwoHandedEquipmentPolicy {
  public static final class_6862<class_1792> PASSIVE_OFFHAND = tag("essence_ascendance", "two_handed/passive_offhand");
  /**
   * A stack carrying any one of these tags is rejected as an offhand by compatible.
   */
  private static final List<class_6862<class_1792>> ACTIVE_TOOLS = List.of(
      tag("c", "tools"), tag("c", "tools/shield"), tag("c", "tools/shields"), tag("c", "shields"),
      tag("c", "tools/melee_weapons"), tag("c", "tools/bow"), tag("c", "tools/crossbow"));
  /**
   * Starts at 0 and only rises; service decisions record it, and a mismatch forces a re-resolve.
   */
  private static long generation;
  private static long classifications;
  /**
   * Empty until the first rulesChanged; replaced whole by an immutable copy.
   */
  private static Set<class_9331<?>> extraDependencies = Set.of();

  private TwoHandedEquipmentPolicy() {
  }

  private static class_6862<class_1792> tag(String namespace, String path) {
    return class_6862.method_40092(class_7924.field_41197, class_2960.method_60655(namespace, path));
  }

  public static long generation() {
    return generation;
  }

  public static long classifications() {
    return classifications;
  }

  /**
   * The generation is bumped first so every stored decision is already stale when the service
   * re-reconciles below.
   */
  public static void rulesChanged() {
    generation++;
    Set<class_9331<?>> dependencies = new HashSet<>();
    for (EquipmentStatProvider provider : EquipmentStatProviderRegistry.providers()) {
      dependencies.addAll(provider.equipmentPolicyComponents());
    }
    extraDependencies = Set.copyOf(dependencies);
    TwoHandedEquipmentService.rulesChanged();
  }

  /**
   * Provider verdicts are OR-combined, so one provider calling the stack two-handed or
   * action-melee is enough; with no providers the result is UNRESTRICTED and NATIVE.
   */
  public static EquipmentWeaponCapabilities capabilities(class_1799 stack) {
    if (stack.method_7960()) {
      return EquipmentWeaponCapabilities.DEFAULT;
    }
    boolean twoHands = false;
    boolean action = false;
    for (EquipmentStatProvider provider : EquipmentStatProviderRegistry.providers()) {
      EquipmentWeaponCapabilities c = provider.weaponCapabilities(stack);
      twoHands |= c.hands() == EquipmentWeaponCapabilities.HandRequirement.MAIN_HAND_TWO_HANDED;
      action |= c.melee() == EquipmentWeaponCapabilities.MeleeExecution.ACTION;
    }
    return new EquipmentWeaponCapabilities(
        twoHands ? EquipmentWeaponCapabilities.HandRequirement.MAIN_HAND_TWO_HANDED
            : EquipmentWeaponCapabilities.HandRequirement.UNRESTRICTED,
        action ? EquipmentWeaponCapabilities.MeleeExecution.ACTION : EquipmentWeaponCapabilities.MeleeExecution.NATIVE);
  }

  /**
   * Empty returns true before the counter moves. A non-empty stack fails on an active hand role,
   * field_42611 or an ACTIVE_TOOLS tag; otherwise it passes only with use action field_8952, a
   * method_7935 value of at most 0 for the holder, neither listed component, and the
   * PASSIVE_OFFHAND tag or a provider's passiveOffhand claim.
   */
  public static boolean compatible(class_1799 stack, class_1309 holder) {
    if (stack.method_7960()) {
      return true;
    }
    classifications++;
    if (MasterworkTemperingRoles.activeHandEquipment(stack)) {
      return false;
    }
    if (stack.method_31573(class_3489.field_42611) || ACTIVE_TOOLS.stream().anyMatch(stack::method_31573)) {
      return false;
    }
    if (stack.method_7976() == class_1839.field_8952 && stack.method_7935(holder) <= 0
        && !stack.method_57826(class_9334.field_50075) && !stack.method_57826(class_9334.field_50077)) {
      return stack.method_31573(PASSIVE_OFFHAND) || EquipmentStatProviderRegistry.providers().stream().anyMatch(provider -> provider.passiveOffhand(stack));
    }
    return false;
  }

  /**
   * True for the four fixed component types or any type a provider declared at the last
   * rulesChanged.
   */
  public static boolean relevant(class_9331<?> type) {
    return type == class_9334.field_49636 || type == class_9334.field_49633
        || type == class_9334.field_50077 || type == class_9334.field_50075
        || extraDependencies.contains(type);
  }

  /**
   * Four additive values (two attributes for each of two slots, fixed order), the two component
   * values (null when absent), then one entry per provider; list equality is element-wise, so keys
   * match only when every entry matches in order.
   */
  public static Object semanticKey(class_1799 stack) {
    ArrayList<Object> key = new ArrayList<>();
    for (class_1304 slot : List.of(class_1304.field_6173, class_1304.field_6171)) {
      key.add(MasterworkTemperingRoles.nativePositiveAdditive(stack, class_5134.field_23721, slot));
      key.add(MasterworkTemperingRoles.nativePositiveAdditive(stack, class_5134.field_23723, slot));
    }
    key.add(stack.method_57824(class_9334.field_50077));
    key.add(stack.method_57824(class_9334.field_50075));
    for (EquipmentStatProvider provider : EquipmentStatProviderRegistry.providers()) {
      key.add(provider.equipmentPolicyKey(stack));
    }
    return key;
  }
}
