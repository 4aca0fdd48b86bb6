// Stand-in for Minecraft's axis-aligned box (class_238): immutable bounds with real box math.
package net.minecraft;

import java.util.Optional;

public class class_238 {
	public final double field_1323, field_1322, field_1321, field_1320, field_1325, field_1324;

	public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
		field_1323 = Math.min(x1, x2);
		field_1322 = Math.min(y1, y2);
		field_1321 = Math.min(z1, z2);
		field_1320 = Math.max(x1, x2);
		field_1325 = Math.max(y1, y2);
		field_1324 = Math.max(z1, z2);
	}

	/** The unit cube of a block position. */
	public class_238(class_2338 pos) { this(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1); }

	public class_238(class_243 a, class_243 b) { this(a.field_1352, a.field_1351, a.field_1350, b.field_1352, b.field_1351, b.field_1350); }

	public double method_17939() { return field_1320 - field_1323; }
	public double method_17940() { return field_1325 - field_1322; }
	public double method_17941() { return field_1324 - field_1321; }
	public class_243 method_1005() { return new class_243((field_1323 + field_1320) / 2, (field_1322 + field_1325) / 2, (field_1321 + field_1324) / 2); }

	public class_238 method_1014(double g) { return new class_238(field_1323 - g, field_1322 - g, field_1321 - g, field_1320 + g, field_1325 + g, field_1324 + g); }
	public class_238 method_996(class_2338 p) { return new class_238(field_1323 + p.x(), field_1322 + p.y(), field_1321 + p.z(), field_1320 + p.x(), field_1325 + p.y(), field_1324 + p.z()); }
	public class_238 method_991(class_238 o) {
		return new class_238(Math.min(field_1323, o.field_1323), Math.min(field_1322, o.field_1322), Math.min(field_1321, o.field_1321),
				Math.max(field_1320, o.field_1320), Math.max(field_1325, o.field_1325), Math.max(field_1324, o.field_1324));
	}

	public boolean method_1006(class_243 v) {
		return v.field_1352 >= field_1323 && v.field_1352 < field_1320 && v.field_1351 >= field_1322 && v.field_1351 < field_1325
				&& v.field_1350 >= field_1321 && v.field_1350 < field_1324;
	}

	/** Whether the boxes overlap with positive volume. */
	public boolean intersects(class_238 o) {
		return field_1323 < o.field_1320 && field_1320 > o.field_1323 && field_1322 < o.field_1325 && field_1325 > o.field_1322
				&& field_1321 < o.field_1324 && field_1324 > o.field_1321;
	}

	/** Point where the segment from-to first enters the box (slab test), empty if it misses or starts inside. */
	public Optional<class_243> method_992(class_243 from, class_243 to) {
		double[] o = {from.field_1352, from.field_1351, from.field_1350};
		double[] d = {to.field_1352 - o[0], to.field_1351 - o[1], to.field_1350 - o[2]};
		double[] lo = {field_1323, field_1322, field_1321}, hi = {field_1320, field_1325, field_1324};
		double enter = 0, exit = 1;
		for (int i = 0; i < 3; i++) {
			if (d[i] == 0) {
				if (o[i] < lo[i] || o[i] > hi[i]) return Optional.empty();
				continue;
			}
			double a = (lo[i] - o[i]) / d[i], b = (hi[i] - o[i]) / d[i];
			enter = Math.max(enter, Math.min(a, b));
			exit = Math.min(exit, Math.max(a, b));
		}
		if (enter > exit || (enter == 0 && method_1006(from))) return Optional.empty();
		return Optional.of(from.method_35590(to, enter));
	}

	/** Squared distance from the box to a point (0 inside). */
	public double distanceToSqr(class_243 v) {
		double dx = Math.max(Math.max(field_1323 - v.field_1352, v.field_1352 - field_1320), 0);
		double dy = Math.max(Math.max(field_1322 - v.field_1351, v.field_1351 - field_1325), 0);
		double dz = Math.max(Math.max(field_1321 - v.field_1350, v.field_1350 - field_1324), 0);
		return dx * dx + dy * dy + dz * dz;
	}

	/**
	 * Compares bounds with ==, so 0.0 and -0.0 match and NaN never does, unlike Minecraft's box,
	 * which uses Double.compare.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof class_238 b && b.field_1323 == field_1323 && b.field_1322 == field_1322 && b.field_1321 == field_1321
				&& b.field_1320 == field_1320 && b.field_1325 == field_1325 && b.field_1324 == field_1324;
	}

	@Override
	public int hashCode() { return java.util.Objects.hash(field_1323, field_1322, field_1321, field_1320, field_1325, field_1324); }

	@Override
	public String toString() { return "box[" + field_1323 + ", " + field_1322 + ", " + field_1321 + " -> " + field_1320 + ", " + field_1325 + ", " + field_1324 + "]"; }
}
