// Stand-in for Architectury's server lifecycle events.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {
	/**
	 * Architectury also has starting, started and stopping events; this stub has only stopped.
	 */
	Event<ServerState> SERVER_STOPPED = new Event<>(ServerState.class);

	interface ServerState {
		void stateChanged(MinecraftServer server);
	}
}
