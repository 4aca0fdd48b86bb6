/*
 * Collects named counters in one static map shared by all threads; phase returns a Scope meant for
 * try-with-resources.
 */
package com.telvibex.essence_ascendance.balance.generated;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.LongAdder;

/// Process-wide counters of balance generation; a phase adds its elapsed nanoseconds when closed.
public final class BalancePerformance {
	private static final Map<String, LongAdder> COUNTERS = new ConcurrentHashMap<>();

	private BalancePerformance() {
	}

	public static void increment(String counter) {
		count(counter, 1L);
	}

	public static void count(String counter, long amount) {
		// computeIfAbsent creates a counter once per name, and LongAdder lets threads add to it
		// concurrently.
		COUNTERS.computeIfAbsent(counter, ignored -> new LongAdder()).add(amount);
	}

	public static Scope phase(String phase) {
		long start = System.nanoTime();
		// Recorded under phase_nanos:<phase>. For example, a scope opened at 1,000 ns and closed
		// at 4,500 ns adds 3,500. Closing the scope twice adds the time twice.
		return () -> count("phase_nanos:" + phase, System.nanoTime() - start);
	}

	public interface Scope extends AutoCloseable {
		/**
		 * close is redeclared without a throws clause, so try-with-resources needs no catch.
		 */
		@Override
		void close();
	}
}
