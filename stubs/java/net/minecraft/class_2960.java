// Stand-in for Minecraft's resource id (class_2960): a namespace:path pair.
package net.minecraft;

public final class class_2960 implements Comparable<class_2960> {
	private final String namespace;
	private final String path;

	private class_2960(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	/** Builds namespace:path; throws on characters outside [a-z0-9_.-] (and '/' in the path). */
	public static class_2960 method_60655(String namespace, String path) {
		if (!valid(namespace, false) || !valid(path, true))
			throw new IllegalArgumentException("Invalid id: " + namespace + ":" + path);
		return new class_2960(namespace, path);
	}

	/** Parses "ns:path" or "path" (namespace minecraft); throws when invalid. */
	public static class_2960 method_60654(String text) {
		int colon = text.indexOf(':');
		// ":path" gives an empty namespace here; Minecraft keeps minecraft.
		return colon < 0 ? method_60655("minecraft", text)
				: method_60655(text.substring(0, colon), text.substring(colon + 1));
	}

	/** As method_60654, but null when invalid. */
	public static class_2960 method_12829(String text) {
		try {
			return method_60654(text);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static boolean valid(String s, boolean path) {
		if (s.isEmpty() && path) return false;
		for (char c : s.toCharArray())
			if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || path && c == '/'))
				return false;
		return true;
	}

	public String method_12836() {
		return namespace;
	}

	public String method_12832() {
		return path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}

	@Override
	public int compareTo(class_2960 o) {
		int c = path.compareTo(o.path);
		return c != 0 ? c : namespace.compareTo(o.namespace);
	}
}
