// Stand-in for Minecraft's item transforms (class_809): one transform per display context.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_809 {
	public final Map<class_811, class_804> transforms = new EnumMap<>(class_811.class);

	public class_804 method_3503(class_811 context) {
		return transforms.getOrDefault(context, class_804.IDENTITY);
	}
}
