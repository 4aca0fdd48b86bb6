// Stand-in for Architectury's server player events. Joining also connects the player to the network
// stand-in (NetworkManager), which delivers client packets to joined players only.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.class_3222;

public interface PlayerEvent {
	Event<PlayerJoin> PLAYER_JOIN = new Event<>(PlayerJoin.class);
	Event<PlayerQuit> PLAYER_QUIT = new Event<>(PlayerQuit.class);

	interface PlayerJoin {
		void join(class_3222 player);
	}

	interface PlayerQuit {
		void quit(class_3222 player);
	}
}
