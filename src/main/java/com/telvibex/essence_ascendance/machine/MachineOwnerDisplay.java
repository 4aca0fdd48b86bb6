/*
 * Turns a machine binding into display text. ownerName sends team pools to teamName and personal
 * pools to playerName, and each falls back to fixed placeholder text when a lookup gives nothing.
 * Player names come first from the online lookup and then from the server's method_3793 cache.
 * Native team names come from EssenceSavedData, and other authorities' names from their installed
 * MembershipRuntime provider, called through OptionalIntegration.attempt. No state is kept between
 * calls.
 */
package com.telvibex.essence_ascendance.machine;

import com.telvibex.essence_ascendance.balance.engine.OptionalIntegration;
import com.telvibex.essence_ascendance.data.EssenceSavedData;
import com.telvibex.essence_ascendance.team.MembershipAuthority;
import com.telvibex.essence_ascendance.team.MembershipRuntime;
import com.telvibex.essence_ascendance.team.PoolId;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class MachineOwnerDisplay {
    private MachineOwnerDisplay() {}

    public static String playerName(MinecraftServer server, UUID player) {
        return playerName(server, player, "Unknown player");
    }

    private static String playerName(
            MinecraftServer server,
            UUID player,
            String fallbackName
    ) {
        // A null id skips every lookup; ownerName relies on this when a binding has no personal
        // owner.
        if (player == null) return fallbackName;
        class_3222 online = server.method_3760().method_14602(player);
        if (online != null) return online.method_7334().getName();
        // When method_3793 returns null, the cached lookup is skipped and the fallback is
        // returned.
        if (server.method_3793() == null) return fallbackName;
        return server.method_3793()
                .method_14512(player)
                .map(GameProfile::getName)
                .orElse(fallbackName);
    }

    public static String teamName(MinecraftServer server, PoolId team) {
        if (team == null || team.kind() != PoolId.Kind.TEAM) return "Unknown team";
        if (team.authority() == MembershipAuthority.NATIVE) {
            String persisted = EssenceSavedData.get(server).nativeMembership().name(team);
            // A name equal to the team id means no name was authored.
            return persisted.equals(team.id().toString()) ? "Unnamed team" : persisted;
        }

        var installed = MembershipRuntime.provider(team.authority());
        // A missing provider entry, or an entry with no provider, gets the same placeholder as a
        // read that yields no name.
        if (installed == null || installed.provider() == null) return "Unknown team";
        return OptionalIntegration.attempt(
                        team.authority().id(),
                        "read team display name",
                        () -> installed.provider().teamName(server, team.id()))
                .value()
                .flatMap(name -> name)
                .orElse("Unknown team");
    }

    public static String ownerName(
            MinecraftServer server,
            MachineBinding binding,
            UUID placer,
            String placerName
    ) {
        PoolId pool = binding.pool();
        if (pool == null) return "Unbound";
        if (pool.kind() == PoolId.Kind.TEAM) return teamName(server, pool);

        // The stored placer name is used only when it belongs to the current personal owner and is
        // not blank. For example, once the owner UUID differs from placer, the fallback is
        // "Unknown player" rather than the placer's name.
        String fallback = binding.personalOwner() != null
                && binding.personalOwner().equals(placer)
                && placerName != null
                && !placerName.isBlank()
                ? placerName
                : "Unknown player";
        return playerName(server, binding.personalOwner(), fallback);
    }
}
