/*
 * Keeps one instance per server object, created on the first get and held in a weak-keyed map, so
 * an entry can be discarded once nothing else holds its server. The only content is a map from
 * team UUID to name.
 */
package com.telvibex.essence_ascendance.data;

import com.telvibex.essence_ascendance.team.PoolId;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

/// The mod's data kept per server: the native teams' authored names.
public final class EssenceSavedData {
	private static final Map<MinecraftServer, EssenceSavedData> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());
	private final NativeMembership nativeMembership = new NativeMembership();

	private EssenceSavedData() {
	}

	public static EssenceSavedData get(MinecraftServer server) {
		// Collections.synchronizedMap locks around computeIfAbsent, so concurrent first calls for
		// one server still share a single instance.
		return BY_SERVER.computeIfAbsent(server, ignored -> new EssenceSavedData());
	}

	public NativeMembership nativeMembership() {
		return nativeMembership;
	}

	public static final class NativeMembership {
		private final Map<UUID, String> names = new ConcurrentHashMap<>();

		/// The team's authored name, or its id when none was authored.
		public String name(PoolId team) {
			// A team that was never renamed reads as the string form of its UUID.
			return names.getOrDefault(team.id(), team.id().toString());
		}

		public void rename(PoolId team, String name) {
			names.put(team.id(), name);
		}
	}
}
