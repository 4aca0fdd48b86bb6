// Stand-in for Minecraft's reloadable server resources (class_5350): holds the loaded tags and binds them on update.
package net.minecraft;

import java.util.Collection;
import java.util.Map;

public class class_5350 {
	private final Map<class_6862<?>, ? extends Collection<?>> loadedTags;

	public class_5350(Map<class_6862<?>, ? extends Collection<?>> loadedTags) {
		this.loadedTags = loadedTags;
	}

	/** Replaces each loaded tag's members with the loaded values. */
	public void method_40421() {
		loadedTags.forEach((tag, values) -> {
			tag.members().clear();
			tag.members().addAll(values);
		});
	}
}
