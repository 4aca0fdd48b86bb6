// Stand-in for Minecraft's block getter (class_1922): block state lookup and the block-by-block ray walk.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_1922 {
	class_2680 method_8320(class_2338 pos);

	/**
	 * Visits, in order, every block cell the segment from-to passes through, and returns the first
	 * non-null visitor result; miss gives the result when none is found.
	 */
	static <T, C> T method_17744(class_243 from, class_243 to, C context, BiFunction<C, class_2338, T> visitor, Function<C, T> miss) {
		if (from.equals(to)) return miss.apply(context);
		double[] o = {from.field_1352, from.field_1351, from.field_1350};
		double[] d = {to.field_1352 - o[0], to.field_1351 - o[1], to.field_1350 - o[2]};
		int[] cell = new int[3], step = new int[3];
		double[] next = new double[3], delta = new double[3];
		for (int i = 0; i < 3; i++) {
			cell[i] = (int) Math.floor(o[i]);
			step[i] = (int) Math.signum(d[i]);
			delta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(d[i]);
			next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY
					: (step[i] > 0 ? cell[i] + 1 - o[i] : o[i] - cell[i]) * delta[i];
		}
		while (true) {
			T result = visitor.apply(context, new class_2338(cell[0], cell[1], cell[2]));
			if (result != null) return result;
			int axis = next[0] <= next[1] ? (next[0] <= next[2] ? 0 : 2) : (next[1] <= next[2] ? 1 : 2);
			if (next[axis] > 1) return miss.apply(context);
			cell[axis] += step[axis];
			next[axis] += delta[axis];
		}
	}
}
