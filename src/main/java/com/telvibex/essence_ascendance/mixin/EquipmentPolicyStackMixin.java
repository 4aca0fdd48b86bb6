/*
 * Adds to every class_1799 a revision counter and a weakly held class_3222 owner, so that
 * component edits and count changes can be reported to TwoHandedEquipmentService. Component
 * writes, removals and the two whole-set replacement paths run through one shared wrapper. When an
 * owner is known, the wrapper takes TwoHandedEquipmentPolicy.semanticKey before and after the
 * edit, brackets the edit with begin and end, and reports only if the key differs. Count changes
 * report only when emptiness flips. The revision rises on each reported change and on each wrapped
 * edit that has no owner.
 */
package com.telvibex.essence_ascendance.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.telvibex.essence_ascendance.equipment.EquipmentPolicyStack;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentPolicy;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_9323;
import net.minecraft.class_9326;
import net.minecraft.class_9331;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_1799.class)
abstract class EquipmentPolicyStackMixin implements EquipmentPolicyStack {
	@Unique private long essenceAscendance$policyRevision;
	/**
	 * Held weakly so that a stack kept alive elsewhere does not pin its class_3222. It is set by
	 * essenceAscendance$watchHand and dropped by essenceAscendance$owner once stale.
	 */
	@Unique private WeakReference<class_3222> essenceAscendance$handOwner;

	@Override
	public long essenceAscendance$equipmentRevision() {
		return essenceAscendance$policyRevision;
	}

	@Override
	public void essenceAscendance$watchHand(class_3222 player) {
		essenceAscendance$handOwner = new WeakReference<>(player);
	}

	/**
	 * Returns the watched owner only while this exact instance, compared by identity, is still
	 * returned by its method_6047 or method_6079. Otherwise it forgets the owner and returns null,
	 * so a stack moved out of both hands stops notifying.
	 */
	@Unique private class_3222 essenceAscendance$owner() {
		var player = essenceAscendance$handOwner == null ? null : essenceAscendance$handOwner.get();
		if (player == null || player.method_6047() == (Object) this || player.method_6079() == (Object) this)
			return player;
		essenceAscendance$handOwner = null;
		return null;
	}

	/**
	 * The revision is bumped first. The owner, if still valid, is then told which stack changed
	 * and whether it just became empty.
	 */
	@Unique private void essenceAscendance$changed(boolean becameEmpty) {
		essenceAscendance$policyRevision++;
		var player = essenceAscendance$owner();
		if (player != null)
			TwoHandedEquipmentService.stackChanged(player, (class_1799) (Object) this, becameEmpty);
	}

	@Unique private <T> T essenceAscendance$components(Supplier<T> mutation) {
		var player = essenceAscendance$owner();
		if (player == null) {
			// With no owner there is nothing to diff against, so the mutation runs directly. The
			// finally bumps the revision even if the mutation throws.
			try { return mutation.get(); }
			finally { essenceAscendance$policyRevision++; }
		}
		var before = TwoHandedEquipmentPolicy.semanticKey(
			(class_1799) (Object) this);
		// The nested finally guarantees that end runs even when the mutation or the key comparison
		// throws, so begin and end always stay paired.
		TwoHandedEquipmentService.begin(player);
		try {
			return mutation.get();
		} finally {
			try {
				// Only a change in the semantic key counts. An edit that leaves the key equal
				// reports nothing and leaves the revision unchanged.
				if (!Objects.equals(before, TwoHandedEquipmentPolicy.semanticKey(
					(class_1799) (Object) this)))
					essenceAscendance$changed(false);
			} finally {
				TwoHandedEquipmentService.end(player);
			}
		}
	}

	@WrapMethod(method = "method_57379")
	private <T> T essenceAscendance$component(
		class_9331<? super T> type,
		T value,
		Operation<T> base
	) {
		// Types the policy does not consider relevant bypass snapshotting, notification and the
		// revision bump entirely.
		if (!TwoHandedEquipmentPolicy.relevant(type))
			return base.call(type, value);
		return essenceAscendance$components(() -> base.call(type, value));
	}

	@WrapMethod(method = "method_57381")
	private <T> T essenceAscendance$remove(
		class_9331<? extends T> type,
		Operation<T> base
	) {
		if (!TwoHandedEquipmentPolicy.relevant(type))
			return base.call(type);
		return essenceAscendance$components(() -> base.call(type));
	}

	@WrapMethod(method = {
		"method_57366(Lnet/minecraft/class_9326;)V",
		"method_59692"
	})
	private void essenceAscendance$patch(
		class_9326 changes,
		Operation<Void> base
	) {
		// Unlike the single-type wrappers, there is no relevance check, so every call is diffed.
		essenceAscendance$components(() -> {
			base.call(changes);
			return null;
		});
	}

	@WrapMethod(method = "method_57365(Lnet/minecraft/class_9323;)V")
	private void essenceAscendance$map(
		class_9323 components,
		Operation<Void> base
	) {
		essenceAscendance$components(() -> {
			base.call(components);
			return null;
		});
	}

	@WrapMethod(method = "method_7939")
	private void essenceAscendance$count(int count, Operation<Void> base) {
		// Emptiness is sampled around the call. For example, if wasEmpty is false and isEmpty is
		// true, becameEmpty is reported as true; if both match, nothing is reported.
		var wasEmpty = ((class_1799) (Object) this).method_7960();
		base.call(count);
		var isEmpty = ((class_1799) (Object) this).method_7960();
		if (wasEmpty != isEmpty)
			essenceAscendance$changed(isEmpty);
	}
}
