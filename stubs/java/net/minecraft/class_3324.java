// Stand-in for Minecraft's server player list (class_3324): the online players (a join opens the player's connection; join and quit events fire here) and the view distance.
package net.minecraft;

import dev.architectury.event.events.common.PlayerEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
	public final List<class_3222> players = new ArrayList<>();
	public int viewDistance = 10;

	/** A newly listed player has joined: its connection opens, then the join event fires. */
	public void add(class_3222 player) {
		if (players.contains(player)) return;
		players.add(player);
		player.field_13987 = new class_3244(player.field_13995, player);
		PlayerEvent.PLAYER_JOIN.invoker().join(player);
	}

	/** A player leaving the list has quit: the quit event fires. */
	public void remove(class_3222 player) {
		if (players.remove(player)) PlayerEvent.PLAYER_QUIT.invoker().quit(player);
	}

	public class_3222 method_14602(UUID id) {
		for (class_3222 player : players) if (player.method_5667().equals(id)) return player;
		return null;
	}

	public int method_14568() { return viewDistance; }
}
