/*
 * Sweeps a weapon pose between two poses and finds where its blade meets obstacles, by recursively
 * halving the motion. Both swipe and trace split a motion until WeaponActionGeometry.motionBound
 * is within BROAD_PHASE_MOTION. They then ask a Scene for candidates around the midpoint, padded
 * by half that bound, and refine per candidate. trace keeps the earliest blade or shaft contact
 * and shortens the pose where a blocking shaft meets a box. swipe pulls the blade back radially
 * onto the nearest obstacle, appends knots in increasing fraction and reports each obstacle once
 * to a visitor. world builds a Scene from block shapes, cells failing the level's checks and
 * entities, and mergeTerrain fuses its terrain boxes.
 */
package com.telvibex.essence_ascendance.equipment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;

/** Resolves swept blade contact without allowing interpolation to hide thin geometry. */
public final class WeaponActionCollision {
	private WeaponActionCollision() {
	}

	/**
	 * Declaration order is also the tie-break order used by compare: BLOCK sorts before
	 * UNKNOWN_TERRAIN, which sorts before ENTITY.
	 */
	public enum Kind {
		BLOCK,
		UNKNOWN_TERRAIN,
		ENTITY
	}

	/**
	 * A collision candidate. Candidates with shaftBlocks set also stop the
	 * weapon's shaft, not only its blade.
	 */
	public record Candidate(class_238 bounds, Kind kind, class_1297 entity, boolean shaftBlocks) {
	}

	/**
	 * The fraction is measured over the whole swipe or trace from 0 to 1, and the pose may be
	 * shorter than the interpolated pose at that fraction.
	 */
	public record Contact(double fraction, WeaponActionGeometry.Pose pose, Candidate obstacle) {
	}

	public record Trace(List<WeaponActionGeometry.Knot> knots, Contact contact) {
	}

	/** Supplies the finite broad-phase boundary candidates for a swept motion. */
	@FunctionalInterface
	public interface Scene {
		/**
		 * Callers pass half the motion bound of the current sub-motion as padding, so the returned
		 * candidates are meant to cover every pose in that sub-motion.
		 */
		List<Candidate> candidates(WeaponActionGeometry.Pose pose, double padding);
	}

	/**
	 * completed is false when the visitor stopped the sweep early.
	 */
	public record Sweep(List<WeaponActionGeometry.Knot> knots, boolean completed) {
	}

	/**
	 * Pose pulled back to the nearest obstacle's entry distance; obstacle is null when nothing is
	 * hit and the pose keeps its full tip distance.
	 */
	private record Radial(WeaponActionGeometry.Pose pose, Candidate obstacle) {
	}

	/**
	 * A stable span whose half-motion padding is at most this value is emitted as just its two end
	 * knots.
	 */
	private static final double PRESENTATION_MOTION = 1.0 / 16.0;
	/**
	 * Used as the stop threshold for radial bisection and, doubled, as the padding when re-solving
	 * event poses.
	 */
	private static final double EVENT_TOLERANCE = 1.0e-9;

	/**
	 * Sweeps a swing from one pose to another, reporting each newly touched
	 * obstacle to the visitor. The sweep stops early when the visitor returns false.
	 */
	public static Sweep swipe(WeaponActionGeometry.Pose from, WeaponActionGeometry.Pose to,
			Scene scene, Predicate<Contact> visitor) {
		List<WeaponActionGeometry.Knot> knots = new ArrayList<>();
		// One reported set is shared by the whole recursion, so each obstacle reaches the visitor
		// at most once per swipe.
		boolean completed = swipeBroad(from, to, 0.0, 1.0, scene, visitor, knots, new HashSet<>());
		return new Sweep(List.copyOf(knots), completed);
	}

	private static boolean swipeBroad(WeaponActionGeometry.Pose from, WeaponActionGeometry.Pose to,
			double startFraction, double endFraction, Scene scene, Predicate<Contact> visitor,
			List<WeaponActionGeometry.Knot> knots, Set<Candidate> reported) {
		double bound = WeaponActionGeometry.motionBound(from, to);
		WeaponActionGeometry.Pose middle = WeaponActionGeometry.interpolate(from, to, 0.5);
		// Halving repeats until each piece's motion bound is within BROAD_PHASE_MOTION, so a
		// motion bound of three times that limit is cut into four pieces.
		if (bound > WeaponActionGeometry.BROAD_PHASE_MOTION) {
			double midFraction = (startFraction + endFraction) / 2.0;
			// The left half runs first, so knots arrive in increasing fraction, and && skips the
			// right half once the visitor has returned false.
			return swipeBroad(from, middle, startFraction, midFraction, scene, visitor, knots, reported)
					&& swipeBroad(middle, to, midFraction, endFraction, scene, visitor, knots, reported);
		}

		// The scene is queried once per broad piece, and swipeInterval then only narrows this list
		// as it subdivides.
		return swipeInterval(from, to, startFraction, endFraction, scene.candidates(middle, bound / 2.0), visitor, knots, reported);
	}

	private static boolean present(Candidate candidate) {
		// Terrain candidates have no entity and always count as present, while entity candidates
		// drop out once either entity check fails, for example after a hit.
		return candidate.entity == null || candidate.entity.method_5805() && !candidate.entity.method_31481();
	}

	/**
	 * Slides the zero-length blade along forward, up to the tip distance, and returns the distance
	 * at which it first meets the padded box; callers treat NaN as no contact.
	 */
	private static double entry(WeaponActionGeometry.Pose pose, Candidate candidate, double padding) {
		return pose.withDistance(0.0).blade().firstTranslation(
				candidate.bounds, pose.forward(), pose.tipDistance(), padding);
	}

	/**
	 * Picks the candidate with the smallest entry distance, and within 1e-12 the lower compare
	 * order wins, so the result does not depend on list order. Entries 0.8 and 1.2 with a tip
	 * distance of 2 give a pose at distance 0.8.
	 */
	private static Radial radial(WeaponActionGeometry.Pose pose, List<Candidate> candidates, double radial) {
		Candidate obstacle = null;
		double distance = pose.tipDistance();
		for (Candidate candidate : candidates) {
			if (!present(candidate)) {
				continue;
			}
			double entry = entry(pose, candidate, radial);
			if (!Double.isNaN(entry)
					&& (obstacle == null || entry < distance - 1.0e-12
							|| Math.abs(entry - distance) <= 1.0e-12 && compare(candidate, obstacle) < 0)) {
				distance = entry;
				obstacle = candidate;
			}
		}

		return new Radial(pose.withDistance(distance), obstacle);
	}

	/**
	 * True only when the obstacle is guaranteed to stay first across the span: its box shrunk by
	 * radius on every side is still entered within remaining, and no other present candidate is
	 * entered at or before that distance.
	 */
	private static boolean stable(WeaponActionGeometry.Pose middle, double radius, double remaining,
			List<Candidate> candidates, Candidate obstacle) {
		if (obstacle == null) {
			return false;
		}
		class_238 bounds = obstacle.bounds;
		double size = Math.min(bounds.method_17939(), Math.min(bounds.method_17940(), bounds.method_17941()));
		// A box no thicker than 2·radius in its smallest size has no interior left; a unit box
		// with a radius of 0.5 returns false here.
		if (size <= 2.0 * radius) {
			return false;
		}
		class_238 interior = new class_238(bounds.field_1323 + radius, bounds.field_1322 + radius,
				bounds.field_1321 + radius, bounds.field_1320 - radius, bounds.field_1325 - radius,
				bounds.field_1324 - radius);
		double guaranteed = middle.withDistance(0.0).blade().firstTranslation(
				interior, middle.forward(), remaining, 0.0);
		if (Double.isNaN(guaranteed)) {
			return false;
		}
		for (Candidate candidate : candidates) {
			if (candidate == obstacle || !present(candidate)) {
				continue;
			}
			double entry = entry(middle, candidate, radius);
			if (!Double.isNaN(entry) && entry <= guaranteed + 1.0e-10) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Skips a knot equal to the last one, so a shared span boundary is recorded once.
	 */
	private static void knot(List<WeaponActionGeometry.Knot> knots, double fraction, WeaponActionGeometry.Pose pose) {
		WeaponActionGeometry.Knot knot = new WeaponActionGeometry.Knot(fraction, pose);
		if (knots.isEmpty() || !knots.getLast().equals(knot)) {
			knots.add(knot);
		}
	}

	/**
	 * The obstacle is added to reported before the visitor runs; a null obstacle or one already
	 * reported counts as success without calling the visitor.
	 */
	private static boolean report(Radial radial, double fraction,
			Predicate<Contact> visitor, Set<Candidate> reported) {
		return radial.obstacle == null || !reported.add(radial.obstacle)
				|| visitor.test(new Contact(fraction, radial.pose, radial.obstacle));
	}

	/**
	 * Narrow phase on one span: it either emits coarse knots for a stable span, solves exact
	 * events once the span is tiny, or halves again with the candidate list narrowed.
	 */
	private static boolean swipeInterval(WeaponActionGeometry.Pose from, WeaponActionGeometry.Pose to,
			double startFraction, double endFraction, List<Candidate> inherited,
			Predicate<Contact> visitor, List<WeaponActionGeometry.Knot> knots, Set<Candidate> reported) {
		WeaponActionGeometry.Pose middle = WeaponActionGeometry.interpolate(from, to, 0.5);
		double bound = WeaponActionGeometry.motionBound(from, to);
		double padding = bound / 2.0;
		List<Candidate> candidates = new ArrayList<>();
		for (Candidate candidate : inherited) {
			// Filtering against the midpoint's radial blade with half-motion padding shrinks the
			// list with every halving, and the smaller list is passed down.
			if (present(candidate) && middle.radialBlade().intersects(candidate.bounds, padding)) {
				candidates.add(candidate);
			}
		}
		// Nothing can touch the blade in this span, so both ends keep their full-length poses.
		if (candidates.isEmpty()) {
			knot(knots, startFraction, from);
			knot(knots, endFraction, to);
			return true;
		}

		Radial start = radial(from, candidates, 0.0);
		Radial mid = radial(middle, candidates, 0.0);
		Radial end = radial(to, candidates, 0.0);
		// Limits the guaranteed-entry search to the shorter of the two blade lengths.
		double maximumRemaining = Math.min(from.tipDistance(), to.tipDistance());
		// Uses identity comparison, so the same candidate object must be nearest at start, middle
		// and end.
		boolean stableSpan = start.obstacle == mid.obstacle && mid.obstacle == end.obstacle
				&& stable(middle, padding, maximumRemaining, candidates, mid.obstacle);
		if (stableSpan && padding <= PRESENTATION_MOTION) {
			knot(knots, startFraction, start.pose);
			if (!report(start, startFraction, visitor, reported)) {
				return false;
			}
			// The visitor may have removed the obstacle, for example by killing an entity, so the
			// span is redone from the inherited list; the reported set keeps the removed one from
			// being reported again.
			if (!present(start.obstacle)) {
				return swipeInterval(from, to, startFraction, endFraction, inherited, visitor, knots, reported);
			}
			knot(knots, endFraction, end.pose);
			return true;
		}

		// At contact resolution each candidate yields an entry event and an exit event, and the
		// span is replayed in time order.
		if (padding <= WeaponActionGeometry.CONTACT_TOLERANCE) {
			List<Contact> events = new ArrayList<>();
			for (Candidate candidate : candidates) {
				// Bisection forward gives the first local time the radial blade touches the box.
				double entry = firstTime(from, to, candidate, 0.0, 1.0, true);
				if (!Double.isNaN(entry)) {
					events.add(new Contact(entry, WeaponActionGeometry.interpolate(from, to, entry), candidate));
				}
				// Bisection from the end back to the start gives the last touching time as 1 −
				// exit. It is nudged slightly later, scaled by the motion bound, and capped at 1;
				// a backward exit of 0.3 gives an event just after 0.7.
				double exit = firstTime(to, from, candidate, 0.0, 1.0, true);
				if (!Double.isNaN(exit)) {
					double effect = Math.min(1.0, 1.0 - exit + EVENT_TOLERANCE * 4.0
							/ Math.max(EVENT_TOLERANCE, WeaponActionGeometry.motionBound(from, to)));
					events.add(new Contact(effect, WeaponActionGeometry.interpolate(from, to, effect), candidate));
				}
			}
			// Events at the same time are ordered by compare, so reports at one instant are
			// deterministic.
			events.sort((left, right) -> {
				int time = Double.compare(left.fraction, right.fraction);
				return time != 0 ? time : compare(left.obstacle, right.obstacle);
			});
			knot(knots, startFraction, start.pose);
			for (Contact event : events) {
				// Each event pose is re-solved against all candidates with tiny padding, and the
				// local event time is mapped into the swipe's global fraction below.
				Radial solved = radial(event.pose, candidates, EVENT_TOLERANCE * 2.0);
				double time = startFraction + (endFraction - startFraction) * event.fraction;
				knot(knots, time, solved.pose);
				if (!report(solved, time, visitor, reported)) {
					return false;
				}
				// If the reported obstacle disappeared during the visitor call, the same instant
				// is re-solved so the next obstacle behind it is reported. The loop ends when no
				// obstacle is found or the found one is still present.
				while (solved.obstacle != null && !present(solved.obstacle)) {
					solved = radial(event.pose, candidates, EVENT_TOLERANCE * 2.0);
					knot(knots, time, solved.pose);
					if (!report(solved, time, visitor, reported)) {
						return false;
					}
				}
			}
			// The end pose is reported too, so an obstacle that is first only at the span's end is
			// not missed.
			knot(knots, endFraction, end.pose);
			if (!report(end, endFraction, visitor, reported)) {
				return false;
			}
			return true;
		}

		double midFraction = (startFraction + endFraction) / 2.0;
		return swipeInterval(from, middle, startFraction, midFraction, candidates, visitor, knots, reported)
				&& swipeInterval(middle, to, midFraction, endFraction, candidates, visitor, knots, reported);
	}

	/** Finds the first contact between two poses, shortening the blade where its shaft meets blocking geometry. */
	public static Trace trace(WeaponActionGeometry.Pose from, WeaponActionGeometry.Pose to, Scene scene) {
		Contact contact = trace(from, to, 0.0, 1.0, scene);
		// With a contact there are two knots at the contact fraction, the interpolated pose and
		// then the contact pose, so a shortened blade appears as a jump at that instant.
		List<WeaponActionGeometry.Knot> knots = contact == null
				? List.of(new WeaponActionGeometry.Knot(0.0, from), new WeaponActionGeometry.Knot(1.0, to))
				: List.of(
						new WeaponActionGeometry.Knot(0.0, from),
						new WeaponActionGeometry.Knot(contact.fraction, WeaponActionGeometry.interpolate(from, to, contact.fraction)),
						new WeaponActionGeometry.Knot(contact.fraction, contact.pose));
		return new Trace(knots, contact);
	}

	private static Contact trace(WeaponActionGeometry.Pose from, WeaponActionGeometry.Pose to,
			double startFraction, double endFraction, Scene scene) {
		double bound = WeaponActionGeometry.motionBound(from, to);
		WeaponActionGeometry.Pose middle = WeaponActionGeometry.interpolate(from, to, 0.5);
		if (bound > WeaponActionGeometry.BROAD_PHASE_MOTION) {
			double midFraction = (startFraction + endFraction) / 2.0;
			Contact first = trace(from, middle, startFraction, midFraction, scene);
			// The second half is searched only when the first half has no contact, which keeps the
			// earliest contact.
			return first != null ? first : trace(middle, to, midFraction, endFraction, scene);
		}

		Contact best = null;
		for (Candidate candidate : scene.candidates(middle, bound / 2.0)) {
			// Fractions from firstTime are local to this piece and are mapped into the caller's
			// range on the next line.
			double localFraction = firstTime(from, to, candidate, 0.0, 1.0);
			if (Double.isNaN(localFraction)) {
				continue;
			}
			double fraction = startFraction + (endFraction - startFraction) * localFraction;
			// Keeps a candidate only if it is earlier by more than 1e-12, or ties within 1e-12 and
			// sorts lower in compare.
			if (best != null && !(fraction < best.fraction - 1.0e-12)
					&& (!(Math.abs(fraction - best.fraction) < 1.0e-12) || compare(candidate, best.obstacle) >= 0)) {
				continue;
			}
			WeaponActionGeometry.Pose entry = WeaponActionGeometry.interpolate(from, to, localFraction);
			// When a shaft-blocking box meets the shaft, the blade is cut back to where that box
			// begins along forward. The radius is the box's half-extents projected onto the
			// direction. Example: forward along the first axis, a unit box centred 3 ahead of the
			// pivot gives radius 0.5 and a length of 2.5 minus CONTACT_TOLERANCE, clamped to at
			// least 0 and to at most the tip distance.
			if (candidate.shaftBlocks && entry.shaft().intersects(candidate.bounds, 1.0 / 2048.0)) {
				class_243 center = candidate.bounds.method_1005().method_1020(entry.pivot());
				class_243 direction = entry.forward();
				double radius = Math.abs(direction.field_1352) * candidate.bounds.method_17939() / 2.0
						+ Math.abs(direction.field_1351) * candidate.bounds.method_17940() / 2.0
						+ Math.abs(direction.field_1350) * candidate.bounds.method_17941() / 2.0;
				double shaftDistance = Math.max(0.0, center.method_1026(direction) - radius - WeaponActionGeometry.CONTACT_TOLERANCE);
				entry = entry.withDistance(Math.min(entry.tipDistance(), shaftDistance));
			}
			best = new Contact(fraction, entry, candidate);
		}

		return best;
	}

	/**
	 * Orders by Kind, then by the entities' method_5667 values when both candidates have entities,
	 * otherwise by the minimum corner on axis 0, then 1, then 2. Two terrain boxes with the same
	 * minimum corner compare equal.
	 */
	private static int compare(Candidate left, Candidate right) {
		int kind = left.kind.compareTo(right.kind);
		if (kind != 0) {
			return kind;
		}
		if (left.entity != null && right.entity != null) {
			return left.entity.method_5667().compareTo(right.entity.method_5667());
		}
		int x = Double.compare(left.bounds.field_1323, right.bounds.field_1323);
		int y = Double.compare(left.bounds.field_1322, right.bounds.field_1322);
		return x != 0 ? x : y != 0 ? y : Double.compare(left.bounds.field_1321, right.bounds.field_1321);
	}

	private static double firstTime(WeaponActionGeometry.Pose from, WeaponActionGeometry.Pose to,
			Candidate candidate, double startFraction, double endFraction) {
		return firstTime(from, to, candidate, startFraction, endFraction, false);
	}

	/**
	 * Bisects until it finds the earliest local time at which the middle pose, padded by half the
	 * motion, touches the box. A half is skipped when it cannot touch, and the earlier half is
	 * searched first. In non-radial mode the shaft also counts for shaft-blocking candidates. The
	 * result is NaN when no piece touches.
	 */
	private static double firstTime(WeaponActionGeometry.Pose from, WeaponActionGeometry.Pose to,
			Candidate candidate, double startFraction, double endFraction, boolean radial) {
		WeaponActionGeometry.Pose middle = WeaponActionGeometry.interpolate(from, to, 0.5);
		double bound = WeaponActionGeometry.motionBound(from, to);
		double padding = bound / 2.0;
		if (radial ? !middle.radialBlade().intersects(candidate.bounds, padding)
				: !middle.blade().intersects(candidate.bounds, padding)
						&& (!candidate.shaftBlocks || !middle.shaft().intersects(candidate.bounds, padding))) {
			return Double.NaN;
		}
		// Stopping when the middle equals an end prevents endless recursion when the poses no
		// longer change between steps.
		if (padding <= (radial ? EVENT_TOLERANCE : WeaponActionGeometry.CONTACT_TOLERANCE) || middle.equals(from) || middle.equals(to)) {
			return startFraction;
		}

		double result = firstTime(from, middle, candidate, startFraction, (startFraction + endFraction) / 2.0, radial);
		return Double.isNaN(result)
				? firstTime(middle, to, candidate, (startFraction + endFraction) / 2.0, endFraction, radial)
				: result;
	}

	public static Scene world(class_3222 player) {
		return world(player, false);
	}

	/**
	 * The terrain cache belongs to this Scene and outlives single calls, so each cell's block
	 * shapes are read from the level at most once per Scene.
	 */
	public static Scene world(class_3222 player, boolean radial) {
		Map<class_2338, List<Candidate>> terrainCache = new HashMap<>();
		return (pose, padding) -> {
			class_3218 level = player.method_51469();
			List<Candidate> candidates = new ArrayList<>();
			class_3726 context = class_3726.method_16195(player);
			Set<class_2338> visitedCells = new HashSet<>();
			Set<class_2338> visitedCenters = new HashSet<>();
			class_243 tip = pose.tip();
			class_243 pivot = pose.pivot();
			// Samples the pivot-to-tip segment about twice per unit length: a length of 2.3 gives
			// ceil(4.6) = 5 steps, or 6 points. Each distinct centre cell is expanded into a cube
			// of neighbouring cells.
			int samples = Math.max(1, (int) Math.ceil(pivot.method_1022(tip) * 2.0));
			// The cube around each sample reaches past the blade width and padding by one extra
			// cell.
			int voxelRadius = (int) Math.ceil(WeaponActionGeometry.BLADE_WIDTH + padding) + 1;
			for (int i = 0; i <= samples; i++) {
				class_2338 centerPos = class_2338.method_49638(pivot.method_35590(tip, (double) i / samples));
				if (!visitedCenters.add(centerPos)) {
					continue;
				}
				for (int dx = -voxelRadius; dx <= voxelRadius; ++dx) {
					for (int dy = -voxelRadius; dy <= voxelRadius; ++dy) {
						for (int dz = -voxelRadius; dz <= voxelRadius; ++dz) {
							class_2338 pos = centerPos.method_10069(dx, dy, dz);
							if (!visitedCells.add(pos)) {
								continue;
							}
							List<Candidate> cached = terrainCache.get(pos);
							// A cached empty list marks a cell with no shapes, so it is skipped
							// before the intersection test.
							if (cached != null && cached.isEmpty()) {
								continue;
							}
							class_238 cell = new class_238(pos);
							// The cell grown by method_1014(1.0) is tested for overlap with the
							// padded blade, or also the shaft, before any level lookup.
							if (!(radial ? pose.radialBlade().intersects(cell.method_1014(1.0), padding)
									: pose.blade().intersects(cell.method_1014(1.0), padding)
											|| pose.shaft().intersects(cell.method_1014(1.0), padding))) {
								continue;
							}
							// A cell failing any of these three level checks becomes a full-cell
							// UNKNOWN_TERRAIN candidate that blocks the shaft; it is not cached,
							// so it is checked again on the next call.
							if (!level.method_22340(pos) || !level.method_8621().method_11952(pos) || level.method_31606(pos)) {
								candidates.add(new Candidate(cell, Kind.UNKNOWN_TERRAIN, null, true));
								continue;
							}

							cached = terrainCache.get(pos);
							if (cached == null) {
								class_2680 state = level.method_8320(pos);
								// An air state caches an empty list; otherwise each box of the
								// state's collision shape for this player's context is moved into
								// the cell and becomes a BLOCK candidate.
								cached = state.method_26215()
										? List.of()
										: state.method_26194(level, pos, context).method_1090().stream()
												.map(box -> new Candidate(box.method_996(pos), Kind.BLOCK, null, true))
												.toList();
								terrainCache.put(pos, cached);
							}
							candidates.addAll(cached);
						}
					}
				}
			}

			// Entities inside the padded blade bounds that pass the three predicate checks become
			// ENTITY candidates that do not block the shaft.
			for (class_1297 entity : level.method_8333(player,
					(radial ? pose.radialBlade() : pose.blade()).bounds(padding),
					candidate -> !candidate.method_7325() && candidate.method_5805() && candidate.method_5863())) {
				candidates.add(new Candidate(entity.method_5829(), Kind.ENTITY, entity, false));
			}

			return mergeTerrain(candidates);
		};
	}

	/** Fuses adjacent terrain boxes with matching cross-sections to reduce contact events without changing their union. */
	public static List<Candidate> mergeTerrain(List<Candidate> candidates) {
		// Entity candidates are kept apart and appended unmerged at the end, because each must
		// stay tied to its own entity.
		List<Candidate> terrain = new ArrayList<>();
		List<Candidate> dynamic = new ArrayList<>();
		for (Candidate candidate : candidates) {
			if (candidate.kind == Kind.ENTITY) {
				dynamic.add(candidate);
			} else {
				terrain.add(candidate);
			}
		}

		// Merges along axis 0, then 2, then 1; boxes joined in an earlier pass can join again in a
		// later pass when their new cross-sections match.
		for (int axis : new int[] { 0, 2, 1 }) {
			int first = (axis + 1) % 3;
			int second = (axis + 2) % 3;
			// Sorting by kind, shaft flag and the two cross-section ranges puts boxes that can be
			// fused next to each other, ordered along the merge axis.
			terrain.sort(Comparator.comparing((Candidate candidate) -> candidate.kind)
					.thenComparing(candidate -> candidate.shaftBlocks)
					.thenComparingDouble(candidate -> min(candidate.bounds, first))
					.thenComparingDouble(candidate -> max(candidate.bounds, first))
					.thenComparingDouble(candidate -> min(candidate.bounds, second))
					.thenComparingDouble(candidate -> max(candidate.bounds, second))
					.thenComparingDouble(candidate -> min(candidate.bounds, axis)));
			List<Candidate> merged = new ArrayList<>();
			for (Candidate candidate : terrain) {
				if (!merged.isEmpty()) {
					Candidate last = merged.getLast();
					class_238 previous = last.bounds;
					class_238 next = candidate.bounds;
					// Fuses only boxes with the same kind and shaft flag, identical cross-sections
					// and ranges that overlap or touch on the axis. For example, [0,1] and [1,2]
					// on the axis with equal other ranges become [0,2].
					if (last.kind == candidate.kind && last.shaftBlocks == candidate.shaftBlocks
							&& min(previous, first) == min(next, first)
							&& max(previous, first) == max(next, first)
							&& min(previous, second) == min(next, second)
							&& max(previous, second) == max(next, second)
							&& min(next, axis) <= max(previous, axis)) {
						merged.set(merged.size() - 1, new Candidate(
								previous.method_991(next), last.kind, null, last.shaftBlocks));
						continue;
					}
				}

				merged.add(candidate);
			}

			terrain = merged;
		}

		terrain.addAll(dynamic);
		return terrain;
	}

	/**
	 * Axis index 0, 1 or 2 selects the matching minimum field; any other value falls through to
	 * the third.
	 */
	private static double min(class_238 bounds, int axis) {
		return axis == 0 ? bounds.field_1323 : axis == 1 ? bounds.field_1322 : bounds.field_1321;
	}

	private static double max(class_238 bounds, int axis) {
		return axis == 0 ? bounds.field_1320 : axis == 1 ? bounds.field_1325 : bounds.field_1324;
	}
}
