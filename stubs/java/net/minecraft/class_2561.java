// Stand-in for Minecraft's text component (class_2561): literal text, or a translation key with an optional fallback.
package net.minecraft;

public final class class_2561 {
	private final String literal;
	private final String key;
	private final String fallback;

	private class_2561(String literal, String key, String fallback) {
		this.literal = literal;
		this.key = key;
		this.fallback = fallback;
	}

	public static class_2561 method_43470(String text) {
		return new class_2561(text, null, null);
	}

	public static class_2561 method_43471(String key) {
		return new class_2561(null, key, null);
	}

	public static class_2561 method_48321(String key, String fallback) {
		return new class_2561(null, key, fallback);
	}

	/** Plain text: the literal, else the fallback, else the key (no translations are loaded). */
	public String getString() {
		return literal != null ? literal : fallback != null ? fallback : key;
	}

	/**
	 * Gives the plain text; Minecraft's text toString describes the content instead.
	 */
	@Override
	public String toString() {
		return getString();
	}
}
