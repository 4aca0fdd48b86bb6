/*
 * Starts the mod once and checks three client hooks. JEI elements are built and sorted as JEI
 * does, and the mod's stacks must come out by item and tier whatever their indices. Two screens
 * with the same init, one of them a FullscreenScreen, show that only the plain one keeps the added
 * widget as a child. The same tag entries load as item tags and as block tags, and only the item
 * tag loses the profiled armor.
 */
package com.telvibex.essence_ascendance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.telvibex.essence_ascendance.client.ui.fullscreen.FullscreenScreen;
import com.telvibex.essence_ascendance.equipment.EquipmentTier;
import com.telvibex.essence_ascendance.equipment.EquipmentTierData;
import com.telvibex.essence_ascendance.equipment.EquipmentProfileItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.gui.ingredients.IngredientSorterComparators;
import mezz.jei.gui.ingredients.ListElement;
import mezz.jei.gui.ingredients.ListElementInfo;

import net.fabricmc.loader.standin.FabricLoaderStandIn;

import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3503;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Client hooks of the woven mod: JEI's list order, fullscreen widget lists and the armor-trim tag. */
class WovenClientHooksTest {
	@BeforeAll
	static void start() {
		FabricLoaderStandIn.start();
	}

	/**
	 * Looks up a registered mod item by path; the tests assume the mod registered it.
	 */
	private static class_1792 item(String path) {
		return class_7923.field_41178.method_10223(class_2960.method_60655(EssenceAscendance.MOD_ID, path));
	}

	/**
	 * Sets the tier component, so two stacks of one item differ only by tier.
	 */
	private static class_1799 stack(class_1792 item, EquipmentTier tier) {
		class_1799 stack = new class_1799(item);
		stack.method_57379(EquipmentTierData.TIER, tier);
		return stack;
	}

	@Test
	void jeiListsTheModsStacksInCatalogOrder() {
		class_1792 glaive = item("ascendance_glaive");
		class_1792 sword = item("ascendance_sword");
		List<class_1799> created = List.of(new class_1799(class_1802.field_8529), stack(sword, EquipmentTier.DORMANT),
				new class_1799(class_1802.field_8547), stack(glaive, EquipmentTier.AWAKENED),
				stack(glaive, EquipmentTier.DORMANT));
		// Creation indices run 0 to 4, yet the expected order keeps the two vanilla stacks at the
		// ends. The mod stacks sit between them as glaive DORMANT (4), glaive AWAKENED (3), then
		// sword DORMANT (1).
		List<class_1799> expected = List.of(created.get(0), created.get(4), created.get(3), created.get(1), created.get(2));

		assertEquals(expected, buildJeiList(created, 0));
		// The second build uses indices 5 to 9 and must give the same order, so placement cannot
		// hang on absolute index values.
		assertEquals(expected, buildJeiList(created, created.size()), "a second build, its indices going on, anchors afresh");
	}

	/** JEI's list built as JEI does: elements created with indices from first, then sorted in creative-menu order. */
	private static List<class_1799> buildJeiList(List<class_1799> created, int first) {
		List<ListElementInfo<?>> list = new ArrayList<>();
		for (int i = 0; i < created.size(); i++) {
			class_1799 stack = created.get(i);
			ITypedIngredient<class_1799> ingredient = () -> Optional.of(stack);
			list.add(new ListElementInfo<>(new ListElement<>(ingredient, first + i)));
		}
		list.sort(IngredientSorterComparators.getCreativeMenuComparator());
		return list.stream().map(info -> info.getTypedIngredient().getItemStack().orElseThrow()).toList();
	}

	/**
	 * An ordinary screen whose init adds one child, giving the baseline count of 1.
	 */
	private static final class Plain extends class_437 {
		Plain() {
			super(class_2561.method_43470("plain"));
		}

		@Override
		protected void init() {
			method_37063(new class_364() {
			});
		}
	}

	/**
	 * Has the same init as Plain but extends FullscreenScreen, where the added child must not land
	 * in children.
	 */
	private static final class Composed extends FullscreenScreen {
		Composed() {
			super(class_2561.method_43470("composed"));
		}

		@Override
		protected void init() {
			method_37063(new class_364() {
			});
		}
	}

	@Test
	void fullscreenScreensRegisterNoNativeWidgets() {
		class_310 client = new class_310();
		class_437 plain = new Plain();
		class_437 composed = new Composed();
		// Initialising each screen at 320 by 240 runs its init.
		plain.method_25423(client, 320, 240);
		composed.method_25423(client, 320, 240);
		assertEquals(1, plain.children.size());
		assertEquals(0, composed.children.size());
	}

	/**
	 * Armor that also reports an equipment profile id; this is the entry the trim tag must lose.
	 */
	private static final class ProfiledArmor extends class_1738 implements EquipmentProfileItem {
		ProfiledArmor() {
			super(new class_1792.class_1793());
		}

		@Override
		public class_2960 equipmentProfileId() {
			return class_2960.method_60655(EssenceAscendance.MOD_ID, "test_armor");
		}
	}

	@Test
	void armorTrimTagLosesOnlyTheModsProfiledArmor() {
		class_1792 vanillaArmor = new class_1738(new class_1792.class_1793());
		class_1792 profiledArmor = new ProfiledArmor();
		class_1792 glaive = item("ascendance_glaive");
		// All three ids sit in the test namespace, so the profiled armor is dropped for what the
		// item is rather than for where its id lives.
		Map<class_2960, class_1792> items = Map.of(id("vanilla_armor"), vanillaArmor,
				id("profiled_armor"), profiledArmor, id("glaive"), glaive);
		List<class_3503.class_5145> entries = items.keySet().stream()
				.map(key -> new class_3503.class_5145(key, "test")).toList();
		class_2960 trimmable = class_3489.field_41890.comp_327();

		// Both loaders look items up in the same map and load the same trim entries. Only the
		// directory differs: item tags here, tags/block below.
		var itemTags = new class_3503<class_1792>(key -> Optional.ofNullable(items.get(key)),
				class_7924.method_60916(class_7924.field_41197)).method_18242(Map.of(trimmable, entries));
		var blockTags = new class_3503<class_1792>(key -> Optional.ofNullable(items.get(key)),
				"tags/block").method_18242(Map.of(trimmable, entries));

		assertEquals(2, itemTags.get(trimmable).size());
		assertFalse(itemTags.get(trimmable).contains(profiledArmor));
		assertEquals(3, blockTags.get(trimmable).size(), "other registries' tags are left alone");
	}

	private static class_2960 id(String path) {
		return class_2960.method_60655("test", path);
	}
}
