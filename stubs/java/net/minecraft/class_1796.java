// Stand-in for Minecraft's item cooldowns (class_1796): ticks left per item, counted down each player tick.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
	public final Map<class_1792, Integer> remaining = new HashMap<>();

	public boolean method_7904(class_1792 item) { return remaining.getOrDefault(item, 0) > 0; }
	public void method_7906(class_1792 item, int ticks) { remaining.put(item, ticks); }

	public void tick() { remaining.replaceAll((item, ticks) -> ticks - 1); remaining.values().removeIf(ticks -> ticks <= 0); }
}
