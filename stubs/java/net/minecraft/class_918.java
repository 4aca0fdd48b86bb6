// Stand-in for Minecraft's item renderer (class_918): each item's model baked from its model file, and item draws recorded as a quad per model quad, tinted by the registered item colours.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

import org.joml.Matrix4f;

public class class_918 {
	/** Render type every item is recorded with. */
	public static final class_1921 ITEMS = new class_1921("item", null);
	/** Item colours registered at the client's start, by item. */
	public static final Map<class_1792, class_326> COLORS = new HashMap<>();
	private final Map<class_1792, class_1087> models = new HashMap<>();

	/**
	 * Level, entity and seed are ignored in this stub, so no model overrides apply, unlike
	 * Minecraft, which picks an override model from them.
	 */
	public class_1087 method_4019(class_1799 stack, class_1937 level, class_1309 entity, int seed) {
		return models.computeIfAbsent(stack.method_7909(), class_918::bake);
	}

	/**
	 * Bakes assets/<namespace>/models/item/<path>.json as item/generated does: one quad per layerN,
	 * from layer0 up to the first missing one, with tint index N. An item with no model file gets one
	 * untinted quad.
	 */
	private static class_1087 bake(class_1792 item) {
		class_2960 id = class_7923.field_41178.method_10221(item);
		String path = "/assets/" + id.method_12836() + "/models/item/" + id.method_12832() + ".json";
		try (InputStream in = class_918.class.getResourceAsStream(path)) {
			if (in == null) return new class_1087();
			JsonObject textures = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonObject("textures");
			return new class_1087(IntStream.iterate(0, n -> textures.has("layer" + n), n -> n + 1).toArray());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void render(class_1799 stack, class_811 display, int light, int overlay, class_4587 pose,
		class_4597 buffers) {
		pose.method_22903();
		class_1087 model = method_4019(stack, null, null, 0);
		model.method_4709().method_3503(display)
			.method_23075(display == class_811.field_4321 || display == class_811.THIRD_PERSON_LEFT_HAND, pose);
		Matrix4f matrix = pose.method_23760().method_23761();
		class_4588 buffer = buffers.getBuffer(ITEMS);
		class_326 colors = COLORS.get(stack.method_7909());
		for (int tint : model.quadTints) {
			int color = tint < 0 || colors == null ? -1 : colors.method_1704(stack, tint);
			buffer.quad(matrix, 1.0F, color, overlay, light);
		}
		pose.method_22909();
	}
}
