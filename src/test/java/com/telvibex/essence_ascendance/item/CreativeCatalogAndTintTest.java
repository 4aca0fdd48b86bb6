/*
 * Covers the mod's creative tab contents, CreativeVariantRegistry's per-tab providers, the
 * revision that marks tab parameters stale after invalidate, and the glaive's redirect of tint
 * index 3. FabricLoaderStandIn.start() runs once before all tests. Registrations are static and
 * persist, so the tests register under fresh tval tab keys.
 */
package com.telvibex.essence_ascendance.item;

import static org.junit.jupiter.api.Assertions.*;

import com.telvibex.essence_ascendance.client.PersonalizedEquipmentClient;
import com.telvibex.essence_ascendance.equipment.EquipmentTier;
import com.telvibex.essence_ascendance.equipment.EquipmentTierData;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.standin.FabricLoaderStandIn;

import net.minecraft.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's creative tab, variant providers, the catalog revision woven into tab parameters, and the glaive's tint redirect. */
class CreativeCatalogAndTintTest {
	@BeforeAll
	static void start() {
		FabricLoaderStandIn.start();
	}

	@Test
	void theModsTabListsEachItemAtEachTierInOrder() {
		// Contents are built first, because tab.contents() is what the check compares.
		class_1761.buildContents(false);
		List<String> expected = new ArrayList<>();
		// The expected order is item-major: every EquipmentTier in enum order for one item before
		// the next item.
		for (String item : List.of("ascendance_glaive", "ascendance_sword", "ascendance_caster", "ascendance_ranged_weapon", "ascendance_fishing_rod"))
			for (EquipmentTier tier : EquipmentTier.values())
				expected.add(item + " " + tier);
		class_1761 tab = class_7923.field_44687.method_10223(class_2960.method_60655("essence_ascendance", "equipment"));
		assertEquals(expected, tab.contents().stream()
				.map(stack -> class_7923.field_41178.method_10221(stack.method_7909()).method_12832() + " " + EquipmentTierData.tier(stack)).toList());
	}

	@Test
	void oneProviderPerTabListedInOrderAndAskedAfresh() {
		class_5321<class_1761> first = tab("tval_first"), second = tab("tval_second");
		class_1799 stack = new class_1799(new class_1792(new class_1792.class_1793()));
		List<class_1799> later = new ArrayList<>();
		// The first provider returns a real stack plus class_1799.field_8037, and the second
		// returns the live later list.
		CreativeVariantRegistry.register(first, () -> List.of(stack, class_1799.field_8037));
		CreativeVariantRegistry.register(second, () -> later);
		// A second provider for the same tab is refused with IllegalStateException, and the first
		// one is kept.
		assertThrows(IllegalStateException.class, () -> CreativeVariantRegistry.register(first, List::of));
		// tabs() keeps registration order, so second sits right after first.
		assertEquals(CreativeVariantRegistry.tabs().indexOf(first) + 1, CreativeVariantRegistry.tabs().indexOf(second));

		List<class_1799> appended = new ArrayList<>();
		CreativeVariantRegistry.append(first, appended::add);
		// An unregistered tab appends nothing.
		CreativeVariantRegistry.append(tab("tval_unregistered"), appended::add);
		assertEquals(List.of(stack, class_1799.field_8037), appended, "the first provider stays; empties pass on this path");
		// later gains its item after registration and variantItems still sees it, so providers are
		// asked on every query rather than captured once.
		later.add(new class_1799(new class_1792(new class_1792.class_1793())));
		assertTrue(CreativeVariantRegistry.variantItems().containsAll(List.of(stack.method_7909(), later.getFirst().method_7909())));
		assertFalse(CreativeVariantRegistry.variantItems().contains(class_1802.field_8162), "empty stacks are dropped");
	}

	@Test
	void tabParametersBuiltBeforeAnInvalidationAskForARebuild() {
		// before records the revision current when it is built; invalidate() moves the revision
		// on, so the same object then reports a rebuild.
		class_1761.class_8128 before = new class_1761.class_8128(false);
		assertFalse(before.method_48932(false));
		CreativeVariantRegistry.invalidate();
		assertTrue(before.method_48932(false));
		// after is built at the new revision, so it reports no rebuild for false, and with true
		// only the original check can report one.
		class_1761.class_8128 after = new class_1761.class_8128(false);
		assertFalse(after.method_48932(false));
		assertTrue(after.method_48932(true), "with no revision change the original check decides");
	}

	@Test
	void onlyTheGlaiveRedirectsModelTintThreeToMaterialOne() {
		class_1799 glaive = stack("ascendance_glaive");
		// On the glaive, index 3 takes material 1's colour and index 2 stays -1, untinted.
		assertEquals(tint(glaive, 1), tint(glaive, 3));
		assertEquals(-1, tint(glaive, 2));
		assertEquals(-1, tint(stack("ascendance_sword"), 3), "the sword keeps the default, so 3 is untinted");
		// For a stack that is not the glaive, materialTintIndex returns index 3 unchanged.
		assertEquals(3, EmissiveAccentItem.materialTintIndex(new class_1799(class_1802.field_8529), 3));
	}

	private static int tint(class_1799 stack, int index) {
		return PersonalizedEquipmentClient.itemTint(List.of(), stack, index);
	}

	private static class_1799 stack(String path) {
		return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("essence_ascendance", path)));
	}

	/**
	 * Builds a key in the creative_mode_tab registry under the tval namespace, apart from the
	 * mod's own ids.
	 */
	private static class_5321<class_1761> tab(String path) {
		return class_5321.method_29179(class_5321.<class_1761>method_29180(class_2960.method_60655("minecraft", "creative_mode_tab")),
				class_2960.method_60655("tval", path));
	}
}
