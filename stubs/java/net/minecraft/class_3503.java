// Stand-in for Minecraft's tag loader (class_3503): resolves loaded tag entries (element ids) to values of one registry.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class class_3503<T> {
	private final Function<class_2960, Optional<? extends T>> lookup;
	private final String field_15605;

	/** lookup maps an element id to its value; directory is the registry's tag directory. */
	public class_3503(Function<class_2960, Optional<? extends T>> lookup, String directory) {
		this.lookup = lookup;
		this.field_15605 = directory;
	}

	/** Builds each tag's values; unknown element ids are skipped. The result map is mutable. */
	public Map<class_2960, Collection<T>> method_18242(Map<class_2960, List<class_5145>> entries) {
		Map<class_2960, Collection<T>> tags = new HashMap<>();
		entries.forEach((tag, list) -> {
			List<T> values = new ArrayList<>();
			// Only element ids resolve here; Minecraft also follows tag references and fails tags
			// with missing required entries.
			for (class_5145 entry : list) lookup.apply(entry.id()).ifPresent(values::add);
			tags.put(tag, values);
		});
		return tags;
	}

	/** One loaded tag entry: the element id and the pack it came from. */
	public record class_5145(class_2960 id, String source) {
	}
}
