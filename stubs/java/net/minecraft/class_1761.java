// Stand-in for Minecraft's creative tab (class_1761): made by its builder (class_7913) with a title, an icon and a display
// generator (class_7914); the game builds every registered tab's contents with display parameters (class_8128), and again
// when those parameters say they changed. Its output sink (class_7704) receives the stacks a tab lists.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
	/** Parameters the tabs' contents were last built with; null before the first build. */
	private static class_8128 parameters;
	private final class_7914 generator;
	private List<class_1799> contents = List.of();

	private class_1761(class_7913 builder) {
		this.generator = builder.generator;
	}

	/**
	 * Row and column are dropped in this stub, unlike the game's builder, which keeps them to
	 * place the tab.
	 */
	public static class_7913 method_47307(class_7915 row, int column) {
		return new class_7913();
	}

	/**
	 * What the game does before it shows the tabs: builds every registered tab's contents when none were built yet
	 * or the last parameters' method_48932 says they changed.
	 */
	public static void buildContents(boolean operatorTab) {
		if (parameters != null && !parameters.method_48932(operatorTab))
			return;
		parameters = new class_8128(operatorTab);
		for (class_1761 tab : class_7923.field_44687) {
			List<class_1799> stacks = new ArrayList<>();
			// stacks::add takes any stack here, while the game's output throws on a count other
			// than 1 or on a stack it already listed.
			tab.generator.method_51357(parameters, stacks::add);
			tab.contents = stacks;
		}
	}

	/** The stacks the tab lists, as last built. */
	public List<class_1799> contents() {
		return contents;
	}

	/** The row a tab sits in. */
	public enum class_7915 {
		field_41049
	}

	/** Makes a tab. */
	public static final class class_7913 {
		private class_7914 generator;

		/** The tab's title; nothing here shows it. */
		public class_7913 method_47321(class_2561 title) {
			return this;
		}

		/** The tab's icon; nothing here shows it. */
		public class_7913 method_47320(Supplier<class_1799> icon) {
			return this;
		}

		public class_7913 method_47317(class_7914 generator) {
			this.generator = generator;
			return this;
		}

		public class_1761 method_47324() {
			return new class_1761(this);
		}
	}

	/** Lists a tab's stacks into an output, given the parameters of the build. */
	@FunctionalInterface
	public interface class_7914 {
		void method_51357(class_8128 parameters, class_7704 output);
	}

	/** Receives the stacks a tab lists. */
	public interface class_7704 {
		void method_45420(class_1799 stack);
	}

	/** Parameters a tab's contents were built with; a change means the contents must be rebuilt. */
	public static final class class_8128 {
		private final boolean operatorTab;

		public class_8128(boolean operatorTab) {
			this.operatorTab = operatorTab;
		}

		public boolean method_48932(boolean operatorTab) {
			return this.operatorTab != operatorTab;
		}
	}
}
