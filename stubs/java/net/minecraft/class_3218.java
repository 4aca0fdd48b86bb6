// Stand-in for Minecraft's server level (class_3218): belongs to a server and keeps its server players in the player list.
package net.minecraft;

import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
	private final MinecraftServer server;

	/** The overworld of server. */
	public class_3218(MinecraftServer server) {
		this(server, OVERWORLD);
	}

	/** A level of server; the first one made is the server's overworld. */
	public class_3218(MinecraftServer server, class_5321<class_1937> dimension) {
		super(false, dimension);
		this.server = server;
		server.levels.add(this);
	}

	public MinecraftServer server() { return server; }

	@Override
	public void add(class_1297 entity) {
		super.add(entity);
		// Here the level lists its players; in Minecraft, listing a player puts it in the level.
		if (entity instanceof class_3222 player) server.method_3760().add(player);
	}

	@Override
	public void removeEntity(class_1297 entity) {
		super.removeEntity(entity);
		if (entity instanceof class_3222 player) server.method_3760().remove(player);
	}

	@Override
	public List<class_3222> method_18456() {
		return entities.stream().filter(e -> e instanceof class_3222).map(e -> (class_3222) e).toList();
	}
}
