/*
 * Holds at most one membership provider per authority, in a static concurrent map. Integrations
 * call install, and other code looks providers up with provider, which returns null for an
 * authority nobody installed.
 */
package com.telvibex.essence_ascendance.team;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

/// The membership providers installed by team integrations, one per authority.
public final class MembershipRuntime {
	/**
	 * ConcurrentHashMap lets install and provider run on different threads without extra locking.
	 */
	private static final Map<MembershipAuthority, Installed> INSTALLED = new ConcurrentHashMap<>();

	private MembershipRuntime() {
	}

	/// The installed provider for authority, or null when none is installed.
	public static Installed provider(MembershipAuthority authority) {
		return INSTALLED.get(authority);
	}

	/// Installs provider for authority, replacing any earlier one.
	public static void install(MembershipAuthority authority, Provider provider) {
		// Each install wraps the provider in a new Installed, so a lookup after a reinstall
		// returns a different wrapper.
		INSTALLED.put(authority, new Installed(provider));
	}

	public record Installed(Provider provider) {
	}

	/// Answers from a team mod's own data; empty when it does not know the team.
	public interface Provider {
		Optional<String> teamName(MinecraftServer server, UUID team);
	}
}
