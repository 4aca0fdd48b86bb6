// Stand-in for Architectury's platform queries: the side is the one the Fabric Loader stand-in runs as.
package dev.architectury.platform;

import dev.architectury.utils.Env;

import net.fabricmc.loader.standin.FabricLoaderStandIn;

public final class Platform {
	private Platform() {
	}

	public static Env getEnvironment() {
		// Always CLIENT here, even where the game would run as a dedicated server.
		return Env.valueOf(FabricLoaderStandIn.SIDE);
	}
}
