// Stand-in for Fabric Loader's common entrypoint interface (the "main" entrypoint of fabric.mod.json).
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
