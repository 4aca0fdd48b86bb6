/*
 * Declares the tag keys valuation looks up: sixteen item tags in the c namespace and four block
 * tags in the minecraft namespace. Each is built once as a static constant through the two
 * factories at the end, so every reader shares the same key objects.
 */
package com.telvibex.essence_ascendance.valuation;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/**
 * Tags valuation reads: common ("c") item tags, and the vanilla needs-tool and climbable block
 * tags.
 */
final class ProceduralValuationTags {
	/**
	 * Material tags, from nuggets through coals, each with a single-segment path under c.
	 */
	static final class_6862<class_1792> NUGGETS = item("nuggets");
	static final class_6862<class_1792> INGOTS = item("ingots");
	static final class_6862<class_1792> RAW_MATERIALS = item("raw_materials");
	static final class_6862<class_1792> GEMS = item("gems");
	static final class_6862<class_1792> ORES = item("ores");
	static final class_6862<class_1792> STORAGE_BLOCKS = item("storage_blocks");
	static final class_6862<class_1792> COALS = item("coals");
	/**
	 * Plant tags: crops, seeds, saplings, logs and leaves.
	 */
	static final class_6862<class_1792> CROPS = item("crops");
	static final class_6862<class_1792> SEEDS = item("seeds");
	static final class_6862<class_1792> SAPLINGS = item("saplings");
	static final class_6862<class_1792> LOGS = item("logs");
	static final class_6862<class_1792> LEAVES = item("leaves");
	/**
	 * Tool tags use nested paths under tools/, so the full id reads c:tools/mining_tool and so on.
	 */
	static final class_6862<class_1792> MINING_TOOLS = item("tools/mining_tool");
	static final class_6862<class_1792> MELEE_WEAPONS = item("tools/melee_weapon");
	static final class_6862<class_1792> RANGED_WEAPONS = item("tools/ranged_weapon");
	static final class_6862<class_1792> ARMORS = item("armors");
	/**
	 * Three needs-tool block tags for stone, iron and diamond, plus climbable; all four are in the
	 * minecraft namespace.
	 */
	static final class_6862<class_2248> NEEDS_STONE_TOOL = block("needs_stone_tool");
	static final class_6862<class_2248> NEEDS_IRON_TOOL = block("needs_iron_tool");
	static final class_6862<class_2248> NEEDS_DIAMOND_TOOL = block("needs_diamond_tool");
	static final class_6862<class_2248> CLIMBABLE = block("climbable");

	private ProceduralValuationTags() {
	}

	private static class_6862<class_1792> item(String path) {
		// Every item tag here shares the class_7924.field_41197 key and the c namespace; only the
		// path differs.
		return class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("c", path));
	}

	private static class_6862<class_2248> block(String path) {
		// Block tags use the class_7924.BLOCK key with the minecraft namespace.
		return class_6862.method_40092(class_7924.BLOCK, class_2960.method_60655("minecraft", path));
	}
}
