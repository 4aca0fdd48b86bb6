/*
 * Turns item tags and block properties into per-item value estimates. collect reads each ore block
 * item's tool tier and hardness. fromProperties turns those into a physical factor per ore, using
 * factor and a yield band taken from the ore-rate tags. It then lowers every member of an ore
 * family, and that family's material forms, to the family minimum. Ore ids come from oreIds, the
 * union of the plain ore tag and every family tag, so both passes see the same set, and results
 * are sorted, unmodifiable maps keyed by registry id string.
 */
package com.telvibex.essence_ascendance.valuation;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1834;
import net.minecraft.class_2680;
import net.minecraft.class_7923;

/**
 * Estimates native ore value from block hardness, working ore tier, and yield class. Tier factors
 * compound geometrically: tier 0 => 1, 1 => 2, 2 => 4, 3 => 8. The hardness factor is capped at 4.
 */
final class MaterialPropertyEstimates {

  private static final String ORES = "c:ores";
  private static final String FAMILY = "c:ores/";
  /**
   * Material form tag groups that receive their family's lowest ore value, matched to a family by
   * the shared suffix after the slash.
   */
  private static final List<String> FORMS =
      List.of("raw_materials", "ingots", "gems", "dusts", "nuggets");

  record OreProperties(int tier, double hardness) {}

  enum YieldBand {
    DENSE,
    SINGULAR,
    SPARSE,
  }

  private MaterialPropertyEstimates() {}

  static Map<String, Double> collect(
      List<class_1792> items, Map<String, List<String>> commonItemTags) {
    Set<String> ores = oreIds(commonItemTags);
    Set<String> present = new HashSet<>();
    Map<String, OreProperties> properties = new TreeMap<>();
    for (class_1792 item : items) {
      String key = class_7923.field_41178.method_10221(item).toString();
      present.add(key);
      // Only block items listed as ores get properties, but every item id is still recorded so
      // that non-ore forms survive the final trim.
      if (!ores.contains(key) || !(item instanceof class_1747 block)) {
        continue;
      }

      class_2680 state = block.method_7711().method_9564();
      properties.put(
          key, new OreProperties(nativeTier(state), block.method_7711().method_36555()));
    }

    TreeMap<String, Double> result = new TreeMap<>(fromProperties(properties, commonItemTags));
    // Drops ids known only from tags, such as a form listed under an ingot tag with no matching
    // item in the given list.
    result.keySet().retainAll(present);
    return Collections.unmodifiableMap(result);
  }

  /**
   * Checks run from strictest to loosest so the highest requirement wins; -1 marks a state that
   * factor rejects, so that ore gets no estimate.
   */
  private static int nativeTier(class_2680 state) {
    if (state.method_26164(class_1834.field_22033.method_58419())) {
      return -1;
    }
    if (state.method_26164(ProceduralValuationTags.NEEDS_DIAMOND_TOOL)) {
      return 3;
    }
    if (state.method_26164(ProceduralValuationTags.NEEDS_IRON_TOOL)) {
      return 2;
    }
    if (state.method_26164(ProceduralValuationTags.NEEDS_STONE_TOOL)) {
      return 1;
    }
    return state.method_26164(class_1834.field_8922.method_58419()) ? -1 : 0;
  }

  static double factor(int tier, double hardness, YieldBand yield) {
    if (tier < 0 || tier > 3 || !Double.isFinite(hardness) || hardness < 0) {
      return Double.NaN;
    }
    // Hardness below 3 counts as 3, so the factor starts at 1; hardness 12 gives sqrt(4) = 2, and
    // 48 or more reaches the cap. Example: tier 2, hardness 12, SINGULAR gives 4 * 2 * 1 = 8.
    double hardnessFactor = Math.min(4.0, Math.sqrt(Math.max(3.0, hardness) / 3.0));
    double yieldFactor = switch (yield) {
      case DENSE -> 0.25;
      case SINGULAR -> 1.0;
      case SPARSE -> 4.0;
    };
    return (1 << tier) * hardnessFactor * yieldFactor;
  }

  static Map<String, Double> fromProperties(
      Map<String, OreProperties> properties, Map<String, List<String>> tags) {
    Set<String> dense =
        new HashSet<>(tags.getOrDefault("c:ore_rates/dense", List.of()));
    Set<String> singular =
        new HashSet<>(tags.getOrDefault("c:ore_rates/singular", List.of()));
    Set<String> sparse =
        new HashSet<>(tags.getOrDefault("c:ore_rates/sparse", List.of()));

    Map<String, Double> physical = new TreeMap<>();
    for (String id : oreIds(tags)) {
      OreProperties ore = properties.get(id);
      if (ore == null) {
        continue;
      }
      // Dense takes precedence, an ore in no rate tag counts as singular, and sparse applies only
      // when the id is in the sparse tag and in neither of the others.
      YieldBand band =
          dense.contains(id)
              ? YieldBand.DENSE
              : singular.contains(id) || !sparse.contains(id) ? YieldBand.SINGULAR : YieldBand.SPARSE;
      double value = factor(ore.tier(), ore.hardness(), band);
      // NaN from an out-of-range tier or invalid hardness fails this check, so such ores are left
      // out of the result.
      if (Double.isFinite(value) && value > 0) {
        physical.put(id, value);
      }
    }

    Map<String, Double> result = new TreeMap<>(physical);
    // Within an ore family, every estimated ore and every material form of the family takes the
    // family's lowest physical estimate.
    tags.forEach(
        (tag, members) -> {
          if (!family(tag)) {
            return;
          }
          double lowest =
              members.stream().filter(physical::containsKey).mapToDouble(physical::get).min().orElse(Double.NaN);
          if (!Double.isFinite(lowest)) {
            return;
          }

          for (String oreId : members) {
            if (physical.containsKey(oreId)) {
              // Merging with min keeps the lowest value when an ore belongs to several families;
              // family members at 2 and 4 both end at 2.
              result.merge(oreId, lowest, Math::min);
            }
          }
          String suffix = tag.substring(FAMILY.length());
          for (String form : FORMS) {
            // c:ores/copper feeds c:ingots/copper, c:gems/copper and the other forms; a form id
            // gets a value here even without an ore estimate of its own.
            for (String formId : tags.getOrDefault("c:" + form + "/" + suffix, List.of())) {
              result.merge(formId, lowest, Math::min);
            }
          }
        });

    return Collections.unmodifiableMap(result);
  }

  private static Set<String> oreIds(Map<String, List<String>> tags) {
    // A TreeSet gives a sorted, duplicate-free id set even when an ore sits in several tags.
    Set<String> result = new TreeSet<>(tags.getOrDefault(ORES, List.of()));
    tags.forEach(
        (tag, members) -> {
          if (family(tag)) {
            result.addAll(members);
          }
        });
    return result;
  }

  private static boolean family(String tag) {
    // The length check rejects the bare prefix, which would otherwise yield an empty suffix.
    return tag.startsWith(FAMILY) && tag.length() > FAMILY.length();
  }
}
