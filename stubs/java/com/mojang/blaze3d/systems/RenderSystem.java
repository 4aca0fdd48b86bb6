// Stand-in for Minecraft's render system (RenderSystem): keeps the model-view stack, draws nothing.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public final class RenderSystem {
	private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
	/** The model-view matrix last applied. */
	public static final Matrix4f APPLIED_MODEL_VIEW = new Matrix4f();

	private RenderSystem() {
	}

	public static Matrix4fStack getModelViewStack() {
		return MODEL_VIEW;
	}

	/**
	 * Only copies into APPLIED_MODEL_VIEW; no shader ever receives it.
	 */
	public static void applyModelViewMatrix() {
		APPLIED_MODEL_VIEW.set(MODEL_VIEW);
	}
}
