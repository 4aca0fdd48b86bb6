// Stand-in for Minecraft's client level (class_638): the level the client shows, with its players.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
	public class_638(class_5321<class_1937> dimension) {
		super(true, dimension);
	}

	@Override
	public List<class_742> method_18456() {
		return entities.stream().filter(e -> e instanceof class_742).map(e -> (class_742) e).toList();
	}
}
