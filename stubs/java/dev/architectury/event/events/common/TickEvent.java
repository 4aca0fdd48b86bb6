// Stand-in for Architectury's tick events: fired once per game tick.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.class_1657;

public interface TickEvent<T> {
	/** After each player's tick, on either side. */
	Event<Player> PLAYER_POST = new Event<>(Player.class);

	void tick(T instance);

	interface Player extends TickEvent<class_1657> {
	}
}
