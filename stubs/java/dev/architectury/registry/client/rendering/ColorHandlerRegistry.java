// Stand-in for Architectury's colour handler registry: item colours, put where the item renderer looks them up.
package dev.architectury.registry.client.rendering;

import net.minecraft.class_1792;
import net.minecraft.class_326;
import net.minecraft.class_918;

public final class ColorHandlerRegistry {
	private ColorHandlerRegistry() {
	}

	/** The tinted quads of each item's stacks take their colour from color. */
	public static void registerItemColors(class_326 color, class_1792... items) {
		for (class_1792 item : items)
			class_918.COLORS.put(item, color);
	}
}
