// Stand-in for Minecraft's profile cache (class_3312): known player profiles by UUID.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class class_3312 {
	private final Map<UUID, GameProfile> profiles = new HashMap<>();

	public void add(GameProfile profile) { profiles.put(profile.getId(), profile); }

	public Optional<GameProfile> method_14512(UUID id) { return Optional.ofNullable(profiles.get(id)); }
}
