// Stand-in for Minecraft's recipe manager (class_1863): the server's loaded recipes, in a plain list a test or loader fills.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1863 {
	private final List<Recipe> recipes = new ArrayList<>();

	/** Stand-in helper: the loaded recipes. */
	public List<Recipe> recipes() {
		return recipes;
	}

	/** Stand-in helper: a loaded recipe; each ingredient is one slot taking any one of its items. */
	public record Recipe(class_2960 id, class_3956<?> type, List<List<class_1792>> ingredients, class_1799 result) {
	}
}
