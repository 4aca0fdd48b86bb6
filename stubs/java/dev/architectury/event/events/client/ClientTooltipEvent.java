// Stand-in for Architectury's client tooltip event: listeners add lines to an item stack's tooltip.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

public interface ClientTooltipEvent {
	/** A stack's tooltip is built; listeners add their lines after the game's own. */
	Event<Item> ITEM = new Event<>(Item.class);

	interface Item {
		/** context and flag stand for the game's tooltip context and flag, which the mod does not read. */
		void append(class_1799 stack, List<class_2561> lines, Object context, Object flag);
	}
}
