// Stand-in for Minecraft's voxel shape (class_265): a list of boxes in block-local coordinates (empty for air).
package net.minecraft;

import java.util.List;

public final class class_265 {
	public static final class_265 EMPTY = new class_265(List.of());
	public static final class_265 BLOCK = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));
	private final List<class_238> boxes;

	public class_265(List<class_238> boxes) {
		this.boxes = List.copyOf(boxes);
	}

	public List<class_238> method_1090() { return boxes; }

	/** Nearest entry of the segment into this shape placed at pos (the start itself when inside), or null. */
	public class_3965 method_1092(class_243 start, class_243 end, class_2338 pos) {
		class_243 best = null;
		for (class_238 local : boxes) {
			class_238 box = local.method_996(pos);
			// A start inside the box is itself the hit; Minecraft nudges the point forward and
			// marks it as inside.
			class_243 hit = box.method_1006(start) ? start : box.method_992(start, end).orElse(null);
			if (hit != null && (best == null || start.method_1025(hit) < start.method_1025(best))) best = hit;
		}
		return best == null ? null : new class_3965(best, pos);
	}
}
