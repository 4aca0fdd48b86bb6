// Stand-in for Minecraft's resource manager (class_3300): finds assets/<namespace>/<path> on the class path.
package net.minecraft;

import java.net.URL;
import java.util.Optional;

public class class_3300 {
	public Optional<class_3298> method_14486(class_2960 id) {
		String text = id.toString();
		int colon = text.indexOf(':');
		URL url = class_3300.class.getClassLoader()
			.getResource("assets/" + text.substring(0, colon) + "/" + text.substring(colon + 1));
		return Optional.ofNullable(url).map(class_3298::new);
	}
}
