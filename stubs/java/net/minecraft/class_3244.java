// Stand-in for Minecraft's server-side game packet handler (class_3244): handles the player's packets and records what it sends.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3244 {
	public final MinecraftServer server;
	public class_3222 field_14140;
	/** Packets the original handlers processed, in order. */
	public final List<Object> handled = new ArrayList<>();
	/** Packets sent to the client, in order. */
	public final List<Object> sent = new ArrayList<>();
	public int ackedSequence = -1;
	public boolean connected = true;

	public class_3244(MinecraftServer server, class_3222 player) {
		this.server = server;
		this.field_14140 = player;
	}

	public void method_14364(Object packet) { sent.add(packet); }
	public boolean method_48106() { return connected; }
	/** Acknowledges the client's block-change sequence up to sequence. */
	public void method_41255(int sequence) { ackedSequence = Math.max(ackedSequence, sequence); }

	public void method_12063(class_2828 packet) {
		handled.add(packet);
		// Moves the player without Minecraft's movement checks.
		field_14140.setPos(packet.x(), packet.y(), packet.z());
		field_14140.setRot(packet.yaw(), packet.pitch());
	}

	public void method_12052(class_2879 packet) {
		handled.add(packet);
	}

	public void method_12056(class_2868 packet) {
		handled.add(packet);
		if (packet.slot() >= 0 && packet.slot() < 9) field_14140.method_31548().field_7545 = packet.slot();
	}

	public void method_12084(class_2838 packet) {
		handled.add(packet);
		field_14140.method_31548().method_7365(packet.slot());
	}

	public void method_12076(class_2813 packet) {
		handled.add(packet);
		field_14140.field_7512.method_7593(packet.slot(), packet.button(), packet.type(), field_14140);
	}

	public void method_12070(class_2873 packet) {
		handled.add(packet);
		field_14140.method_31548().method_5447(packet.slot(), packet.stack());
	}

	public void method_12066(class_2846 packet) {
		handled.add(packet);
		switch (packet.method_12363()) {
			case RELEASE_USE_ITEM -> field_14140.method_6075();
			case SWAP_HANDS -> {
				class_1799 main = field_14140.method_6047();
				field_14140.method_5673(class_1304.field_6173, field_14140.method_6079());
				field_14140.method_5673(class_1304.field_6171, main);
			}
			// Breaking steps only acknowledge the sequence; no block is broken as in Minecraft.
			default -> method_41255(packet.method_42079());
		}
	}

	public void method_12065(class_2886 packet) {
		handled.add(packet);
		method_41255(packet.method_42081());
		class_1799 stack = field_14140.method_5998(packet.method_12551());
		if (!stack.method_7960()) stack.method_7909().method_7836(field_14140.method_37908(), field_14140, packet.method_12551());
	}

	public void method_12046(class_2885 packet) {
		handled.add(packet);
		// Only acknowledges the sequence; Minecraft also uses the held item on the block.
		method_41255(packet.method_42080());
	}

	public void method_12062(class_2824 packet) {
		handled.add(packet);
		class_1297 target = field_14140.method_51469().method_8469(packet.entityId());
		if (target == null) return;
		packet.method_34209(new class_2824.class_5908() {
			// Hand uses do nothing here; Minecraft runs the player's interaction with the target.
			public void method_34219(class_1268 hand) {
			}

			public void method_34220(class_1268 hand, class_243 location) {
			}

			public void method_34218() {
				field_14140.method_7324(target);
			}
		});
	}
}
