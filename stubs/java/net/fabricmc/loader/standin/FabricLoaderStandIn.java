// Stand-in for Fabric Loader's mod start: reads fabric.mod.json, makes sure every mixin target of the mod's
// configs loads woven (a mixin that cannot apply fails the start), then runs the "main" and "client" entrypoints.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class FabricLoaderStandIn {
	/** The physical side this loader stands in for: a client, which also runs the integrated server. */
	public static final String SIDE = "CLIENT";
	private static final Map<String, String> INITIALIZERS = Map.of("main", "onInitialize", "client", "onInitializeClient");
	private static Mod mod;
	private static List<String> entrypointsRun;

	private FabricLoaderStandIn() {
	}

	/** What fabric.mod.json declares. */
	public record Mod(String id, List<String> mixinConfigs, Map<String, List<String>> entrypoints) {
	}

	public static synchronized Mod mod() {
		if (mod == null) {
			JsonObject json = json("fabric.mod.json");
			JsonObject points = json.getAsJsonObject("entrypoints");
			// Only plain strings work; fabric.mod.json also allows objects with a config and an
			// environment, and those fail here.
			mod = new Mod(json.get("id").getAsString(), strings(json.get("mixins")),
				Map.of("main", strings(points.get("main")), "client", strings(points.get("client"))));
		}
		return mod;
	}

	private static JsonObject json(String resource) {
		try (Reader in = new InputStreamReader(TransformingClassLoader.get().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		} catch (IOException | RuntimeException e) {
			throw new IllegalStateException("Cannot read " + resource, e);
		}
	}

	private static List<String> strings(JsonElement array) {
		return array == null ? List.of() : array.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList();
	}

	/** Every class named by the @Mixin annotations of the config's "mixins" and "client" lists. */
	private static List<String> targets(String config) throws ClassNotFoundException {
		JsonObject json = json(config);
		String pkg = json.get("package").getAsString();
		List<String> targets = new ArrayList<>();
		for (String mixin : Stream.concat(strings(json.get("mixins")).stream(), strings(json.get("client")).stream()).toList()) {
			ClassNode node = new ClassNode();
			try (InputStream in = TransformingClassLoader.get().getResourceAsStream((pkg + "." + mixin).replace('.', '/') + ".class")) {
				if (in == null)
					throw new ClassNotFoundException(pkg + "." + mixin);
				new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
			} catch (IOException e) {
				throw new ClassNotFoundException(mixin, e);
			}
			for (AnnotationNode annotation : node.invisibleAnnotations)
				for (int i = 0; annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") && i < annotation.values.size(); i += 2)
					if (annotation.values.get(i).equals("value") || annotation.values.get(i).equals("targets"))
						for (Object target : (List<?>) annotation.values.get(i + 1))
							targets.add(target instanceof Type type ? type.getClassName() : (String) target);
		}
		return targets;
	}

	/**
	 * Starts the mod once: loads every class the mixin configs target, so each mixin is applied now and
	 * one that cannot apply (or whose target is missing) throws here; then creates and calls the "main"
	 * and then the "client" entrypoints. Returns the entrypoints run.
	 */
	public static synchronized List<String> start() {
		if (entrypointsRun != null)
			return entrypointsRun;
		TransformingClassLoader loader = TransformingClassLoader.get();
		List<String> run = new ArrayList<>();
		try {
			// Loads each mixin target now, without initialising it, so a broken mixin fails at
			// start; Fabric applies a mixin only when its target loads.
			for (String config : mod().mixinConfigs())
				for (String target : targets(config))
					Class.forName(target.replace('/', '.'), false, loader);
			// Both lists run because SIDE is CLIENT; a dedicated server skips client entrypoints.
			for (String point : List.of("main", "client"))
				for (String name : mod().entrypoints().get(point)) {
					Class<?> type = Class.forName(name, true, loader);
					// Needs a public no-argument constructor; Fabric's default adapter also takes
					// method and field references.
					type.getMethod(INITIALIZERS.get(point)).invoke(type.getDeclaredConstructor().newInstance());
					run.add(point + " " + name);
				}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot start " + mod().id(), e);
		}
		return entrypointsRun = List.copyOf(run);
	}
}
