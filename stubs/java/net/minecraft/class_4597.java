// Stand-in for Minecraft's buffer source (class_4597): hands out recording vertex consumers per render type.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface class_4597 {
	class_4588 getBuffer(class_1921 type);

	/** Immediate source: pending consumers per render type, moved to drawn when flushed. */
	class class_4598 implements class_4597 {
		public final Map<class_1921, class_4588> pending = new LinkedHashMap<>();
		public final List<class_4588> drawn = new ArrayList<>();

		@Override
		public class_4588 getBuffer(class_1921 type) {
			return pending.computeIfAbsent(type, class_4588::new);
		}

		/** Draws (records as drawn) the pending geometry of one render type. */
		public void method_22994(class_1921 type) {
			class_4588 buffer = pending.remove(type);
			if (buffer != null)
				drawn.add(buffer);
		}

		/** Draws everything pending. */
		public void method_22993() {
			drawn.addAll(pending.values());
			pending.clear();
		}
	}
}
