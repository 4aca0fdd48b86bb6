/*
 * Checks the contexts and recorded inputs of the damage, melee-rate and cooldown floors against
 * the shipped balance definition. Expected values are read from the same equipment baseline config
 * for each power tier, so the tests check wiring rather than fixed numbers. The record methods
 * write into a caller's map and evidence list. The tests read back keys built from each tier id's
 * path.
 */
package com.telvibex.essence_ascendance.balance.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvibex.essence_ascendance.equipment.EquipmentBaselineProperty;
import com.telvibex.essence_ascendance.equipment.EquipmentProfiles;
import com.telvibex.essence_ascendance.stat.EssenceStats;
import com.telvibex.essence_ascendance.tier.AscendanceTierDefinition;
import com.telvibex.essence_ascendance.tier.AscendanceTierRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.standin.FabricLoaderStandIn;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The three native floors over the shipped balance settings and the built-in profiles. */
class NativeBonusFloorTest {
	private static final RuntimeBalanceDefinition RUNTIME = RuntimeBalanceDefinition.SHIPPED;

	@BeforeAll
	static void start() {
		FabricLoaderStandIn.start();
	}

	/**
	 * Returns one property's baseline value for a tier, taken from the shipped config that the
	 * floors also read.
	 */
	private static double baseline(AscendanceTierDefinition tier, EquipmentBaselineProperty property) {
		return RUNTIME.config().equipmentBaselineConfig().baselineFor(tier).value(property);
	}

	@Test
	void damageFloorGivesOneContextPerTierAndEligibleProfile() {
		List<AscendanceTierDefinition> tiers = AscendanceTierRegistry.powerTiers();
		// The glaive is an action weapon, so the sword is the only native melee context.
		List<NativeDamageBonusFloor.Context> melee = NativeDamageBonusFloor.contexts(RUNTIME, EssenceStats.MELEE_DAMAGE);
		// Expects one sword context per power tier, in tier order, each with 1.0 and the melee
		// flag set.
		assertEquals(tiers.size(), melee.size());
		for (int i = 0; i < tiers.size(); i++) {
			assertEquals(new NativeDamageBonusFloor.Context(tiers.get(i).id(), EquipmentProfiles.SWORD.id(),
					baseline(tiers.get(i), EquipmentBaselineProperty.MELEE_DAMAGE), 1.0, true), melee.get(i));
		}
		// allMatch is also true on an empty list, so this check alone does not require any magic
		// context.
		assertTrue(NativeDamageBonusFloor.contexts(RUNTIME, EssenceStats.MAGIC_DAMAGE).stream()
				.allMatch(context -> context.profile().equals(EquipmentProfiles.MAGIC_CASTER.id()) && !context.melee()));
		assertEquals(List.of(), NativeDamageBonusFloor.contexts(RUNTIME, EssenceStats.MELEE_ATTACK_SPEED));
	}

	@Test
	void meleeRateFloorRecordsTheSwordRateForEveryTier() {
		Map<String, Double> inputs = new HashMap<>();
		List<String> evidence = new ArrayList<>();
		NativeMeleeRateBonusFloor.record(RUNTIME, inputs, evidence);
		assertEquals(1.0, inputs.get(NativeMeleeRateBonusFloor.MARKER));
		for (AscendanceTierDefinition tier : AscendanceTierRegistry.powerTiers()) {
			assertEquals(List.of(new NativeMeleeRateBonusFloor.Context(EquipmentProfiles.SWORD.id(),
					baseline(tier, EquipmentBaselineProperty.MELEE_ATTACK_SPEED), 1.0)),
					NativeMeleeRateBonusFloor.contexts(RUNTIME, tier));
			// Keys are built from the tier id's path. native_melee_count_<path> is 1, for the sole
			// sword, and its rate sits at index 0.
			String path = tier.id().method_12832();
			assertEquals(1.0, inputs.get("native_melee_count_" + path));
			assertEquals(baseline(tier, EquipmentBaselineProperty.MELEE_ATTACK_SPEED), inputs.get("native_melee_rate_" + path + "_0"));
		}
		// Evidence holds one entry per power tier plus one more.
		assertEquals(AscendanceTierRegistry.powerTiers().size() + 1, evidence.size());
	}

	@Test
	void cooldownFloorRecordsSupportedStatsAndRefusesOthers() {
		Map<String, Double> inputs = new HashMap<>();
		List<String> evidence = new ArrayList<>();
		// An unsupported stat records nothing, and rate refuses it with IllegalArgumentException.
		NativeCooldownBonusFloor.record(RUNTIME, EssenceStats.MELEE_DAMAGE, inputs, evidence);
		assertTrue(inputs.isEmpty() && evidence.isEmpty());
		AscendanceTierDefinition first = AscendanceTierRegistry.powerTiers().getFirst();
		assertThrows(IllegalArgumentException.class, () -> NativeCooldownBonusFloor.rate(RUNTIME, EssenceStats.MELEE_DAMAGE, first));

		// Inputs and evidence are still empty at this point, so everything checked below comes
		// from this call.
		NativeCooldownBonusFloor.record(RUNTIME, EssenceStats.MAGIC_CAST_SPEED, inputs, evidence);
		assertEquals(1.0, inputs.get(NativeCooldownBonusFloor.MARKER));
		for (AscendanceTierDefinition tier : AscendanceTierRegistry.powerTiers()) {
			assertEquals(baseline(tier, EquipmentBaselineProperty.MAGIC_CAST_SPEED),
					inputs.get("native_cooldown_rate_" + tier.id().method_12832()));
		}
		// Unlike the melee rate floor, the cooldown floor adds a single evidence entry for all
		// tiers.
		assertEquals(1, evidence.size());
	}
}
