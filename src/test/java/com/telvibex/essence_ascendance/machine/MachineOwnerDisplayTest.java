/*
 * Exercises MachineOwnerDisplay's name lookups against a server holding one online player, one
 * profile that is only in method_3793, and one renamed native team. Player names come first from
 * online players and then from the profile cache. Team names come from native membership or from
 * the provider installed for a team-mod authority. ownerName chooses between them from the machine
 * binding, and unresolved cases fall back to fixed strings.
 */
package com.telvibex.essence_ascendance.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.telvibex.essence_ascendance.data.EssenceSavedData;
import com.telvibex.essence_ascendance.team.MembershipAuthority;
import com.telvibex.essence_ascendance.team.MembershipRuntime;
import com.telvibex.essence_ascendance.team.PoolId;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Owner names of machines: players online or cached, native teams, and teams kept by team mods. */
class MachineOwnerDisplayTest {
	/**
	 * JUnit builds a fresh instance for each test method, so each test gets its own server and
	 * ids.
	 */
	private final MinecraftServer server = new MinecraftServer();
	private final UUID online = UUID.randomUUID();
	private final UUID cached = UUID.randomUUID();
	private final PoolId named = new PoolId(PoolId.Kind.TEAM, MembershipAuthority.NATIVE, UUID.randomUUID());

	MachineOwnerDisplayTest() {
		class_3218 level = new class_3218(server);
		level.add(new class_3222(server, level, new GameProfile(online, "Alex")));
		server.method_3793().add(new GameProfile(cached, "Blair"));
		// Only named gets an authored name; other native team ids stay unnamed.
		EssenceSavedData.get(server).nativeMembership().rename(named, "Red Forge");
	}

	@Test
	void playerNameTriesOnlinePlayersThenTheProfileCacheThenFallsBack() {
		assertEquals("Alex", MachineOwnerDisplay.playerName(server, online));
		assertEquals("Blair", MachineOwnerDisplay.playerName(server, cached));
		assertEquals("Unknown player", MachineOwnerDisplay.playerName(server, UUID.randomUUID()));
		assertEquals("Unknown player", MachineOwnerDisplay.playerName(server, null));
		// With profileCache cleared, the cached player falls back while the online one still
		// resolves, so the online lookup does not go through the cache.
		server.profileCache = null;
		assertEquals("Unknown player", MachineOwnerDisplay.playerName(server, cached));
		assertEquals("Alex", MachineOwnerDisplay.playerName(server, online));
	}

	@Test
	void nativeTeamShowsItsAuthoredNameAndOnlyTeamsHaveOne() {
		assertEquals("Red Forge", MachineOwnerDisplay.teamName(server, named));
		// A native team without an authored name gets the unnamed placeholder, which differs from
		// an unresolvable team.
		assertEquals("Unnamed team", MachineOwnerDisplay.teamName(server, new PoolId(PoolId.Kind.TEAM, MembershipAuthority.NATIVE, UUID.randomUUID())));
		// Personal pools and null never carry a team name, even when the id belongs to an online
		// player.
		assertEquals("Unknown team", MachineOwnerDisplay.teamName(server, new PoolId(PoolId.Kind.PERSONAL, MembershipAuthority.NATIVE, online)));
		assertEquals("Unknown team", MachineOwnerDisplay.teamName(server, null));
	}

	@Test
	void teamOfATeamModIsNamedByItsInstalledProviderOnly() {
		PoolId team = new PoolId(PoolId.Kind.TEAM, MembershipAuthority.FTB_TEAMS, UUID.randomUUID());
		assertEquals("Unknown team", MachineOwnerDisplay.teamName(server, team), "no provider installed");
		// The provider answers correctly only when given this server and the team's id, which
		// shows that both are passed through.
		MembershipRuntime.install(MembershipAuthority.FTB_TEAMS, (s, id) -> Optional.of(s == server && id.equals(team.id()) ? "Blue Guild" : "wrong"));
		assertEquals("Blue Guild", MachineOwnerDisplay.teamName(server, team));
		// install replaces the earlier provider; a provider that throws NoClassDefFoundError is
		// caught and reads as unknown.
		MembershipRuntime.install(MembershipAuthority.FTB_TEAMS, (s, id) -> {
			throw new NoClassDefFoundError("team mod missing");
		});
		assertEquals("Unknown team", MachineOwnerDisplay.teamName(server, team), "a failing provider");
	}

	@Test
	void ownerNameShowsBindingTeamOrPersonalOwnerAndThePlacerOnlyForTheOwner() {
		UUID owner = UUID.randomUUID();
		MachineBinding personal = new MachineBinding(new PoolId(PoolId.Kind.PERSONAL, MembershipAuthority.NATIVE, owner), owner);
		// A binding with a null pool and a null owner is Unbound.
		assertEquals("Unbound", MachineOwnerDisplay.ownerName(server, new MachineBinding(null, null), owner, "Casey"));
		// A team binding shows the team's name and ignores the placer arguments.
		assertEquals("Red Forge", MachineOwnerDisplay.ownerName(server, new MachineBinding(named, null), owner, "Casey"));
		// For a personal binding whose owner is the placer, the placer name passed in is used.
		assertEquals("Casey", MachineOwnerDisplay.ownerName(server, personal, owner, "Casey"));
		// A blank placer name is not shown; the owner id is looked up instead and, being neither
		// online nor cached, gives Unknown player.
		assertEquals("Unknown player", MachineOwnerDisplay.ownerName(server, personal, owner, " "));
		// When the placer is not the binding's owner, the placer's name is skipped even though
		// that placer is online.
		assertEquals("Unknown player", MachineOwnerDisplay.ownerName(server, personal, online, "Alex"), "another placer's name is never shown");
		// The binding's second id decides which player is shown: it resolves to the online player
		// regardless of the placer arguments.
		assertEquals("Alex", MachineOwnerDisplay.ownerName(server, new MachineBinding(personal.pool(), online), owner, "Casey"));
	}
}
