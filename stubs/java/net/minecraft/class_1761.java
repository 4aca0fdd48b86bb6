// Stand-in for Minecraft's creative tab (class_1761): its output sink (class_7704) and display parameters (class_8128).
package net.minecraft;

public class class_1761 {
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
