// Stand-in for Fabric Loader's launcher: the example run. Starts the mod and prints what it loaded.
package net.fabricmc.loader.standin;

public final class Main {
	private Main() {
	}

	public static void main(String[] args) {
		var run = FabricLoaderStandIn.start();
		var mod = FabricLoaderStandIn.mod();
		System.out.println("Loaded mod " + mod.id());
		System.out.println("Mixin configs: " + String.join(", ", mod.mixinConfigs()));
		run.forEach(entrypoint -> System.out.println("Entrypoint run: " + entrypoint));
		System.out.println("Classes woven: " + TransformingClassLoader.get().woven());
	}
}
