// Stand-in for Minecraft's level (class_1937): game time, block states by position, entities, border and build height.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class class_1937 implements class_1922 {
	public static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(
			class_5321.method_29180(class_2960.method_60655("minecraft", "dimension")), class_2960.method_60655("minecraft", "overworld"));
	public final boolean field_9236;
	private final class_5321<class_1937> dimension;
	private long time;
	private final Map<class_2338, class_2680> blocks = new HashMap<>();
	protected final List<class_1297> entities = new ArrayList<>();
	/** Chunks (x, z of block >> 4) that count as not loaded. */
	public final Set<List<Integer>> unloadedChunks = new HashSet<>();
	public int minY = -64, maxY = 320;
	private final class_2784 border = new class_2784();
	private final class_5455 registries = new class_5455();

	public class_1937(boolean client, class_5321<class_1937> dimension) {
		this.field_9236 = client;
		this.dimension = dimension;
	}

	public long method_8510() { return time; }
	public class_5321<class_1937> method_27983() { return dimension; }
	public class_5455 method_30349() { return registries; }
	public class_2784 method_8621() { return border; }

	@Override
	public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2248.AIR.method_9564()); }
	public void setBlock(class_2338 pos, class_2680 state) { blocks.put(pos, state); }

	/**
	 * Every chunk counts as loaded unless its x, z pair was added to unloadedChunks, unlike
	 * Minecraft, where only chunks actually loaded count.
	 */
	public boolean method_22340(class_2338 pos) { return !unloadedChunks.contains(List.of(pos.x() >> 4, pos.z() >> 4)); }
	/**
	 * Build height is the fixed range from minY up to but not including maxY, whereas Minecraft
	 * takes it from the dimension's type.
	 */
	public boolean method_31606(class_2338 pos) { return pos.y() < minY || pos.y() >= maxY; }

	public void add(class_1297 entity) {
		if (!entities.contains(entity)) entities.add(entity);
	}

	public void removeEntity(class_1297 entity) { entities.remove(entity); }

	public class_1297 method_8469(int id) {
		for (class_1297 entity : entities) if (entity.method_5628() == id) return entity;
		return null;
	}

	/** Entities other than except whose box overlaps box and that pass the filter. */
	public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
		List<class_1297> found = new ArrayList<>();
		for (class_1297 entity : entities)
			if (entity != except && entity.method_5829().intersects(box) && filter.test(entity)) found.add(entity);
		return found;
	}

	public List<? extends class_1657> method_18456() {
		return entities.stream().filter(e -> e instanceof class_1657).map(e -> (class_1657) e).toList();
	}

	/** One tick: the clock advances, then every entity ticks. */
	public void tick() {
		time++;
		for (class_1297 entity : List.copyOf(entities)) if (!entity.method_31481()) entity.method_5773();
	}
}
