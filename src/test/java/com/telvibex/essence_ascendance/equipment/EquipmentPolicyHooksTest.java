/*
 * Drives the two-handed policy and weapon-action hooks the way the game reaches them: packets into
 * a player's connection, hand writes, hits on mobs, tracking entries and a tag reload. Each test
 * builds its players on one shared server and level through player(). It then reads results from
 * three places: the connection's handled and sent lists, the payloads NetworkManager recorded for
 * a player's UUID, and TwoHandedEquipmentService.decision or WeaponActionRuntime.snapshot. The
 * loader is started once before any test, because item() looks items up in the registry.
 */
package com.telvibex.essence_ascendance.equipment;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService.Status;
import com.telvibex.essence_ascendance.network.TwoHandedPolicyPayload;
import com.telvibex.essence_ascendance.network.WeaponActionStatePayload;

import dev.architectury.networking.NetworkManager;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.standin.FabricLoaderStandIn;
import net.minecraft.*;
import net.minecraft.class_2846.class_2847;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The woven policy hooks driven as the game calls them: packets, inventory changes, hits, tracking, reloads. */
class EquipmentPolicyHooksTest {
	/**
	 * Registry paths under the essence_ascendance namespace. The glaive is the weapon these tests
	 * expect to go through the action runtime, and the sword the one whose packets pass through
	 * untouched.
	 */
	private static final String GLAIVE = "ascendance_glaive", SWORD = "ascendance_sword";
	private static final class_1799 NONE = class_1799.field_8037;
	/**
	 * Server and level are instance fields, so JUnit gives each test method fresh ones. Chunks
	 * unloaded or mobs added in one test therefore never reach another.
	 */
	private final MinecraftServer server = new MinecraftServer();
	private final class_3218 level = new class_3218(server);
	private final class_2338 pos = new class_2338(1, 64, 1);

	@BeforeAll
	static void start() {
		FabricLoaderStandIn.start();
	}

	private static class_1799 item(String path) {
		return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("essence_ascendance", path)));
	}

	private class_3222 player(String main, class_1799 off) {
		class_3222 player = new class_3222(server, level, new GameProfile(UUID.randomUUID(), "p"));
		player.setPos(0.5, 64, 0.5);
		// Set to 100 so the player starts fully charged, as the combat tests' helper also does.
		player.attackStrengthTicker = 100;
		level.add(player);
		player.method_5673(class_1304.field_6173, item(main));
		player.method_5673(class_1304.field_6171, off);
		return player;
	}

	/** Policy payloads about owner that reached viewer. */
	private static List<TwoHandedPolicyPayload> policies(class_3222 viewer, class_3222 owner) {
		// NetworkManager.received keeps every payload sent to a UUID in send order, so getLast()
		// on this list is the newest policy about owner. Payloads about other players are dropped
		// by comparing owner UUIDs.
		return NetworkManager.received(viewer.method_5667()).stream().filter(p -> p instanceof TwoHandedPolicyPayload t
				&& t.owner().equals(owner.method_5667())).map(TwoHandedPolicyPayload.class::cast).toList();
	}

	private static Status status(class_3222 player) {
		return TwoHandedEquipmentService.decision(player).status();
	}

	@Test
	void weaponHolderPacketsAreSwallowedAndOnlyMainUseBreakStartOrAttackStartAnAction() throws InterruptedException {
		class_3222 p = player(GLAIVE, NONE);
		class_3244 c = p.field_13987;
		class_3965 hit = new class_3965(class_243.field_1353, pos);
		// A main-hand swing, an offhand use, an offhand use on a block and two dig packets with
		// other actions: none of them may start an action or reach the original handler.
		c.method_12052(new class_2879(class_1268.field_5808));
		c.method_12065(new class_2886(class_1268.field_5810, 3));
		c.method_12046(new class_2885(class_1268.field_5810, hit, 4));
		c.method_12066(new class_2846(class_2847.field_12973, pos, 5));
		// Unloading chunk (0, 0) makes the next dig packet for pos send no block update, so only
		// two updates are expected below.
		level.unloadedChunks.add(List.of(0, 0));
		c.method_12066(new class_2846(class_2847.field_12971, pos, 6));
		c.method_12062(class_2824.interact(p, class_1268.field_5810));
		// Swallowed packets still have their sequence acknowledged; 6 is the highest one sent.
		assertEquals(6, c.ackedSequence);
		assertEquals(List.of(new class_2626(level, pos), new class_2626(level, pos)), c.sent, "none for an unloaded block");
		// handled collects only packets passed on to the original handler, so an empty list means
		// every packet so far was swallowed.
		assertEquals(List.of(), c.handled);
		assertNull(WeaponActionRuntime.snapshot(p), "offhand use, abort and stop start nothing");
		c.method_12065(new class_2886(class_1268.field_5808, 7));
		assertEquals(WeaponActionRuntime.Mode.STAB, WeaponActionRuntime.snapshot(p).mode());
		c.method_12046(new class_2885(class_1268.field_5808, hit, 8));
		c.method_12062(class_2824.interact(p, class_1268.field_5808));
		// A packet arriving off the server thread is passed through. It is the third handled
		// entry, after the main-hand use on a block and the main-hand entity interaction.
		Thread network = new Thread(() -> c.method_12052(new class_2879(class_1268.field_5808)));
		network.start();
		network.join();
		assertEquals(3, c.handled.size(), "main-hand use on a block or entity, and any packet off the server thread");

		class_3222 breaker = player(GLAIVE, NONE), attacker = player(GLAIVE, NONE);
		class_1309 target = new class_1309(level);
		level.add(target);
		// A dig with field_12968 and an attack on an entity each start a swipe instead of being
		// handled. The target keeps its full 20 health because the native hit never runs.
		breaker.field_13987.method_12066(new class_2846(class_2847.field_12968, pos, 1));
		attacker.field_13987.method_12062(class_2824.attack(target));
		for (class_3222 q : List.of(breaker, attacker)) {
			assertEquals(WeaponActionRuntime.Mode.SWIPE, WeaponActionRuntime.snapshot(q).mode());
			assertTrue(q.field_13987.handled.isEmpty());
		}
		assertEquals(20.0F, target.health, "no native hit");
		// With the sword, the same swing and dig packets both reach the original handler.
		class_3244 sword = player(SWORD, NONE).field_13987;
		sword.method_12052(new class_2879(class_1268.field_5810));
		sword.method_12066(new class_2846(class_2847.field_12968, pos, 1));
		assertEquals(2, sword.handled.size(), "a one-handed weapon's packets are the original's");
	}

	@Test
	void aBracketedChangeResolvesOnceAndAThrowDoesNotLeaveItOpen() {
		class_3222 p = player(SWORD, item(GLAIVE));
		// Counted first because equipping the player in player() has already sent policies.
		int sent = policies(p, p).size();
		// The swap-hands dig packet writes both hands. The bracket around it must send exactly one
		// new policy rather than one per hand write.
		p.field_13987.method_12066(new class_2846(class_2847.SWAP_HANDS, pos, 0));
		assertEquals(sent + 1, policies(p, p).size(), "two hand writes, one resolve");
		// Index 41 makes the write throw. The status read afterwards shows the bracket did not
		// stay open and the hands were still classified.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> p.method_31548().method_5447(41, NONE));
		assertEquals(Status.INCOMPATIBLE, status(p));
	}

	@Test
	void handsChangedDuringAHitAreClassifiedAfterItEvenWhenTheHitThrows() {
		class_3222 p = player(GLAIVE, NONE);
		// A one-element array, so the code run inside the hit can later be replaced by a throwing
		// one.
		Runnable[] during = {() -> p.method_5673(class_1304.field_6171, item(SWORD))};
		class_1309 mob = new class_1309(level) {
			@Override
			public boolean method_5805() {
				during[0].run();
				return true;
			}
		};
		class_1282 source = new class_1282("generic", null, null);
		int sent = policies(p, p).size();
		// After the hit returns, no policy has been sent and the decision is still PENDING;
		// classification waits for a later step.
		mob.method_5643(source, 1);
		assertEquals(sent, policies(p, p).size());
		assertEquals(Status.PENDING, status(p));
		// The second hit throws from the same point. reconcile afterwards must still reach
		// INCOMPATIBLE for the glaive with a sword offhand.
		during[0] = () -> { throw new IllegalStateException(); };
		assertThrows(IllegalStateException.class, () -> mob.method_5643(source, 1));
		TwoHandedEquipmentService.reconcile(p);
		assertEquals(Status.INCOMPATIBLE, status(p));
	}

	@Test
	void anOffhandUsedUpInsideAHitIsResolvedByThePlayerTickSoTheNextAttackGoesThrough() {
		class_1799 sword = item(SWORD);
		class_3222 p = player(GLAIVE, sword);
		class_1309 mob = new class_1309(level) {
			@Override
			public boolean method_5805() {
				// Empties the offhand sword in place during the hit, with no slot write the hooks
				// could see.
				sword.method_7939(0);
				return super.method_5805();
			}
		};
		level.add(mob);
		// Another player's sword hit is what runs the override, leaving p's decision PENDING.
		player(SWORD, NONE).field_13987.method_12062(class_2824.attack(mob));
		assertEquals(Status.PENDING, status(p));
		// The server tick resolves the pending decision, so p's next glaive attack is accepted and
		// creates a snapshot.
		server.tick();
		p.field_13987.method_12062(class_2824.attack(mob));
		assertNotNull(WeaponActionRuntime.snapshot(p), "the glaive with an emptied offhand attacks");
	}

	@Test
	void aTrackedPlayersPolicyAndActionReachTheViewerUntilUntracked() {
		class_3222 owner = player(GLAIVE, NONE), viewer = player(SWORD, NONE);
		// Starts a glaive action, so the owner has action state to send when tracking begins.
		WeaponActionRuntime.attempt(owner, true);
		// Cleared so only payloads caused by tracking are counted below.
		NetworkManager.received(viewer.method_5667()).clear();
		class_3231 entry = new class_3231(owner);
		// Starting tracking sends the viewer the owner's current decision and action state.
		entry.method_18760(viewer);
		assertEquals(TwoHandedEquipmentService.decision(owner), policies(viewer, owner).getLast().decision());
		assertTrue(NetworkManager.received(viewer.method_5667()).stream().anyMatch(WeaponActionStatePayload.class::isInstance));
		owner.method_5673(class_1304.field_6171, item(SWORD));
		assertEquals(Status.INCOMPATIBLE, policies(viewer, owner).getLast().decision().status());
		// After untracking, the offhand change sends the viewer nothing. That leaves two policies:
		// the one from tracking and the one from the sword change.
		entry.method_14302(viewer);
		owner.method_5673(class_1304.field_6171, NONE);
		assertEquals(2, policies(viewer, owner).size());
	}

	@Test
	void aTagReloadReclassifiesHeldItems() {
		// A new item that is in no tag, so beside the glaive it starts INCOMPATIBLE.
		class_1799 lamp = new class_1799(new class_1792(new class_1792.class_1793()));
		class_3222 p = player(GLAIVE, lamp);
		assertEquals(Status.INCOMPATIBLE, status(p));
		// The reload lists the lamp's item under PASSIVE_OFFHAND. Applying it must re-classify the
		// held items and send a new policy with no slot change.
		new class_5350(Map.<class_6862<?>, Set<?>>of(TwoHandedEquipmentPolicy.PASSIVE_OFFHAND, Set.of(lamp.method_7909()))).method_40421();
		assertEquals(Status.COMPATIBLE, policies(p, p).getLast().decision().status());
	}

	@Test
	void actionWeaponsHitOnlyThroughTheRuntimeWhichSetsChargeCadenceAndTheSourcesWeapon() {
		class_1309 target = new class_1309(level);
		level.add(target);
		class_3222 blocked = player(GLAIVE, item(SWORD));
		// Two attacks in the same tick with a sword offhand. Both are refused, but only one
		// message is sent.
		blocked.method_7324(target);
		blocked.method_7324(target);
		assertNull(WeaponActionRuntime.snapshot(blocked));
		assertEquals(1, blocked.messages.size(), "a second refusal in the same tick sends no second message");
		assertEquals("message.essence_ascendance.incompatible_offhand", blocked.messages.getFirst().getString());
		// A client-side player swings the glaive at the same target. The health check after p's
		// attack shows that no native damage came from either swing.
		class_746 local = new class_746(new class_638(class_1937.OVERWORLD), new GameProfile(UUID.randomUUID(), "c"));
		local.method_5673(class_1304.field_6173, item(GLAIVE));
		local.method_7324(target);
		class_3222 p = player(GLAIVE, NONE);
		// Before any action the charge is the native value: 1.0 with the ticker at 100.
		assertEquals(1.0F, p.method_7261(0), "no action yet: native charge");
		p.method_7324(target);
		assertEquals(20.0F, target.health);
		WeaponActionRuntime.Snapshot state = WeaponActionRuntime.snapshot(p);
		// Once an action runs, the charge period is readyAt minus acceptedAt, and the charge at
		// partial tick 0.5 is 0.5 divided by that period. With a period of 10 it reads 0.05.
		assertEquals(state.readyAt() - state.acceptedAt(), p.method_7279());
		assertEquals(0.5F / p.method_7279(), p.method_7261(0.5F), 1.0E-6F);
		// A sword hit still deals native damage to the same target.
		player(SWORD, NONE).method_7324(target);
		assertTrue(target.health < 20.0F);

		class_1799[] seen = {null};
		// Records the weapon stack carried by the damage source the runtime builds.
		class_1309 mob = new class_1309(level) {
			@Override
			public boolean method_5643(class_1282 source, float amount) {
				seen[0] = source.method_60948();
				return true;
			}
		};
		WeaponActionDamage.Offense offense = WeaponActionDamage.snapshot(p);
		// The source in the hit carries the stack copied into offense at the swing, not the stack
		// held now.
		WeaponActionDamage.hit(p, mob, offense, 1, true, class_243.field_1353);
		assertSame(offense.weapon(), seen[0], "the weapon copied at the swing");
		assertSame(p.method_6047(), p.method_48923().method_48802(p).method_60948(), "outside a hit: the held stack");
	}
}
