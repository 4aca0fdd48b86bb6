// Stand-in for Minecraft's screen (class_437): widget lists filled during init.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
	protected final class_2561 title;
	protected class_310 client;
	public int width, height;
	public final List<class_364> children = new ArrayList<>();
	public final List<class_4068> drawables = new ArrayList<>();
	public class_364 focused;

	protected class_437(class_2561 title) {
		this.title = title;
	}

	/** Adds a widget that is both a child and drawn. */
	protected <T extends class_364> T method_37063(T widget) {
		if (widget instanceof class_4068 drawable)
			drawables.add(drawable);
		children.add(widget);
		return widget;
	}

	/** Adds a child that is not drawn. */
	protected <T extends class_364> T method_25429(T child) {
		children.add(child);
		return child;
	}

	/** Adds something drawn that takes no input. */
	protected <T extends class_4068> T method_37060(T drawable) {
		drawables.add(drawable);
		return drawable;
	}

	protected void method_37067() {
		children.clear();
		drawables.clear();
	}

	public void method_48267() {
		focused = null;
	}

	/** Opens the screen at a size: rebuilds its widgets. */
	public void method_25423(class_310 client, int width, int height) {
		this.client = client;
		this.width = width;
		this.height = height;
		method_41843();
	}

	/** Rebuilds the widgets from init. */
	protected void method_41843() {
		method_48267();
		method_37067();
		init();
	}

	/** Subclasses add their widgets here. */
	protected void init() {
	}

	/** Refreshes narration of the children; the stand-in has no narrator. */
	public void method_37065() {
	}
}
