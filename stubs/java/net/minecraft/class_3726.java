// Stand-in for Minecraft's collision context (class_3726): the entity a shape is asked for.
package net.minecraft;

public record class_3726(class_1297 entity) {
	public static class_3726 method_16195(class_1297 entity) { return new class_3726(entity); }
}
