// Stand-in for Minecraft's server: its thread, levels (the first is the overworld), player list, profile cache and tick count.
package net.minecraft.server;

import dev.architectury.event.events.common.LifecycleEvent;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_3324;

public class MinecraftServer {
	private final Thread thread = Thread.currentThread();
	private final class_3324 playerList = new class_3324();
	/** May be set to null: a server without a profile cache. */
	public class_3312 profileCache = new class_3312();
	public final List<class_3218> levels = new ArrayList<>();
	private final net.minecraft.class_1863 recipeManager = new net.minecraft.class_1863();
	public int tickCount;

	/** Whether the caller runs on the server thread (the thread that made the server). */
	public boolean method_18854() { return Thread.currentThread() == thread; }
	public class_3324 method_3760() { return playerList; }
	public class_3312 method_3793() { return profileCache; }
	/**
	 * An empty level list throws here, unlike Minecraft, which looks the overworld up by its key.
	 */
	public class_3218 method_30002() { return levels.getFirst(); }
	/** Stand-in helper: the server's loaded recipes. */
	public net.minecraft.class_1863 recipeManager() { return recipeManager; }

	/** One server tick: every level ticks in order. */
	public void tick() {
		tickCount++;
		for (class_3218 level : List.copyOf(levels)) level.tick();
	}

	/** Stops the server: the stopped event fires. */
	public void stop() {
		// Only the stopped event fires here; Minecraft first saves and closes the levels and
		// players.
		LifecycleEvent.SERVER_STOPPED.invoker().stateChanged(this);
	}
}
