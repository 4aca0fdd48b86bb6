// Stand-in for Fabric Loader's class loader: installed as the JVM's system class loader, it defines the
// mod's and the stand-ins' classes itself (child first) and passes each through the Mixin transformer.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class TransformingClassLoader extends ClassLoader {
	static {
		registerAsParallelCapable();
	}

	/** Packages the parent defines: the JDK, Mixin and its libraries, the test runner, this loader. */
	private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
		"org.xml.", "org.w3c.", "org.spongepowered.", "com.llamalad7.mixinextras.", "org.objectweb.asm.",
		"com.google.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven.",
		"net.fabricmc.loader.standin.");

	static volatile TransformingClassLoader instance;
	private IMixinTransformer transformer;
	private volatile int woven;

	public TransformingClassLoader(ClassLoader parent) {
		super(parent);
		instance = this;
	}

	/** The installed loader; fails when the JVM was started without it. */
	public static TransformingClassLoader get() {
		if (instance == null)
			throw new IllegalStateException("Start the JVM with -Djava.system.class.loader=" + TransformingClassLoader.class.getName());
		return instance;
	}

	/** Number of classes the mixins changed so far. */
	public int woven() {
		return woven;
	}

	boolean loaded(String name) {
		return findLoadedClass(name) != null;
	}

	/** Starts Mixin on first use: never in the constructor, which runs while the JVM is starting. */
	synchronized IMixinTransformer transformer() {
		if (transformer == null)
			transformer = StandInMixinService.start();
		return transformer;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (PARENT_FIRST.stream().anyMatch(name::startsWith))
			return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> type = findLoadedClass(name);
			if (type == null) {
				byte[] bytes = read(name);
				if (bytes == null) {
					bytes = transformer().generateClass(MixinEnvironment.getCurrentEnvironment(), name);
					if (bytes == null)
						throw new ClassNotFoundException(name);
				} else {
					byte[] original = bytes;
					bytes = transformer().transformClassBytes(name, name, bytes);
					if (!Arrays.equals(original, bytes))
						woven++;
				}
				type = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve)
				resolveClass(type);
			return type;
		}
	}

	private byte[] read(String name) throws ClassNotFoundException {
		try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
	}
}
