/*
 * attempt runs the call once per invocation and wraps its result; callers read value() and must
 * handle an empty result, since nothing is retried or cached.
 */
package com.telvibex.essence_ascendance.balance.engine;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * Calls into optional integrations. A failing call, including a missing or mismatched class of
 * the other mod, is logged and reads as an empty value, so the integration can never break the
 * caller.
 */
public final class OptionalIntegration {
	private static final System.Logger LOGGER = System.getLogger("essence_ascendance");

	private OptionalIntegration() {
	}

	public static <T> Attempt<T> attempt(String integration, String action, Supplier<T> call) {
		try {
			// ofNullable makes a null result read as empty, the same as a failure.
			return new Attempt<>(Optional.ofNullable(call.get()));
		} catch (RuntimeException | LinkageError failure) {
			LOGGER.log(System.Logger.Level.WARNING, "Optional integration " + integration + " failed to " + action, failure);
			return new Attempt<>(Optional.empty());
		}
	}

	public record Attempt<T>(Optional<T> value) {
	}
}
