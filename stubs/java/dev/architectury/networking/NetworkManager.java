// Stand-in for Architectury's networking: a loopback inside one JVM. A payload is written with its
// registered codec into a packet buffer (class_9129) and read back with the same codec for the other side,
// so a codec whose write and read disagree fails. Server to client: the copy is recorded for the target
// player (received) and, when the target is the local player, handed to the client receiver. Client to
// server: the server receiver gets the joined server player with the local player's UUID.
package dev.architectury.networking;

import dev.architectury.event.events.common.PlayerEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class NetworkManager {
	private static final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> S2C_TYPES = new ConcurrentHashMap<>();
	private static final Map<Side, Map<class_8710.class_9154<?>, Receiver<?>>> RECEIVERS = Map.of(Side.S2C, new ConcurrentHashMap<>(), Side.C2S, new ConcurrentHashMap<>());
	/** Server players connected to the server, by UUID: those that joined and have not quit. */
	private static final Map<UUID, class_3222> CONNECTED = new ConcurrentHashMap<>();
	private static final Map<UUID, List<class_8710>> RECEIVED = new ConcurrentHashMap<>();

	static {
		PlayerEvent.PLAYER_JOIN.register(player -> CONNECTED.put(player.method_5667(), player));
		PlayerEvent.PLAYER_QUIT.register(player -> CONNECTED.remove(player.method_5667(), player));
	}

	private NetworkManager() {
	}

	public enum Side {
		S2C,
		C2S
	}

	public interface PacketContext {
		/** The receiving side's player: the sender on the server, the local player on the client. */
		class_1657 getPlayer();

		/** Runs the task on the receiving side's main thread (here: at once, on the caller's thread). */
		void queue(Runnable task);
	}

	@FunctionalInterface
	public interface NetworkReceiver<T> {
		void receive(T value, PacketContext context);
	}

	private record Receiver<T>(class_9139<? super class_9129, T> codec, NetworkReceiver<T> receiver) {
	}

	/** Registers the receiver of a side, and for S2C also the payload type with its codec. */
	public static <T extends class_8710> void registerReceiver(Side side, class_8710.class_9154<T> type, class_9139<? super class_9129, T> codec, NetworkReceiver<T> receiver) {
		RECEIVERS.get(side).put(type, new Receiver<>(codec, receiver));
		if (side == Side.S2C)
			S2C_TYPES.put(type, codec);
	}

	/** Registers a server-to-client payload type on a side that has no client receiver. */
	public static <T extends class_8710> void registerS2CPayloadType(class_8710.class_9154<T> type, class_9139<? super class_9129, T> codec) {
		S2C_TYPES.put(type, codec);
	}

	/** True when the client side has a receiver for the type. */
	public static boolean canPlayerReceive(class_3222 player, class_8710.class_9154<?> type) {
		// The player argument is ignored here; Architectury asks that player's own connection
		// whether it can receive the type.
		return RECEIVERS.get(Side.S2C).containsKey(type);
	}

	/** True when the server side has a receiver for the type. */
	public static boolean canServerReceive(class_8710.class_9154<?> type) {
		return RECEIVERS.get(Side.C2S).containsKey(type);
	}

	public static void sendToPlayer(class_3222 player, class_8710 payload) {
		var codec = S2C_TYPES.get(payload.method_56479());
		if (codec == null)
			throw new IllegalArgumentException("Unregistered server-to-client payload " + payload.method_56479());
		class_8710 copy = copy(codec, payload);
		received(player.method_5667()).add(copy);
		class_1657 local = localPlayer();
		// Delivery happens at once on the sender's thread and reaches only the local player; real
		// packets cross a connection to any client.
		if (local != null && local.method_5667().equals(player.method_5667()))
			receive(Side.S2C, copy, local, false);
	}

	public static void sendToServer(class_8710 payload) {
		class_1657 local = localPlayer();
		class_3222 sender = local == null ? null : CONNECTED.get(local.method_5667());
		if (sender == null)
			throw new IllegalStateException("The local player is not connected to a server");
		// The server receiver runs before sendToServer returns; over a real connection it runs
		// later, on a network thread.
		receive(Side.C2S, payload, sender, true);
	}

	/** The client's local player, or null without a client or outside a world. */
	private static class_1657 localPlayer() {
		class_310 client = class_310.method_1551();
		return client == null ? null : client.field_1724;
	}

	/**
	 * What reached each player from the server (decoded copies, oldest first), by the player's UUID.
	 * Part of the stand-in only: tests read and clear it.
	 */
	public static List<class_8710> received(UUID player) {
		return RECEIVED.computeIfAbsent(player, id -> new ArrayList<>());
	}

	@SuppressWarnings("unchecked")
	private static <T> T copy(class_9139<? super class_9129, ?> codec, T payload) {
		var buffer = new class_9129();
		((class_9139<? super class_9129, T>) codec).encode(buffer, payload);
		T copy = (T) codec.decode(buffer);
		if (buffer.readableBytes() != 0)
			throw new IllegalStateException(buffer.readableBytes() + " bytes left unread by " + copy.getClass().getSimpleName());
		return copy;
	}

	@SuppressWarnings("unchecked")
	private static <T> void receive(Side side, class_8710 payload, class_1657 player, boolean encode) {
		var receiver = (Receiver<T>) RECEIVERS.get(side).get(payload.method_56479());
		if (receiver == null)
			throw new IllegalStateException("No " + side + " receiver for " + payload.method_56479());
		receiver.receiver().receive(encode ? copy(receiver.codec(), (T) payload) : (T) payload, new PacketContext() {
			@Override
			public class_1657 getPlayer() {
				return player;
			}

			@Override
			public void queue(Runnable task) {
				task.run();
			}
		});
	}
}
