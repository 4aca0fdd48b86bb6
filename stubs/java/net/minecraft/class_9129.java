// Stand-in for Minecraft's packet buffer (class_9129): a growable byte buffer with the writes and reads the mod's codecs use.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_9129 {
	private byte[] data = new byte[64];
	private int writerIndex;
	private int readerIndex;

	public int readableBytes() {
		return writerIndex - readerIndex;
	}

	private void put(long value, int bytes) {
		if (writerIndex + bytes > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + bytes));
		for (int i = bytes - 1; i >= 0; i--) data[writerIndex++] = (byte) (value >>> (8 * i));
	}

	private long take(int bytes) {
		if (readerIndex + bytes > writerIndex)
			throw new IndexOutOfBoundsException("Need " + bytes + " bytes, " + readableBytes() + " readable");
		long value = 0;
		for (int i = 0; i < bytes; i++) value = value << 8 | (data[readerIndex++] & 0xFF);
		return value;
	}

	public class_9129 method_52964(boolean value) {
		put(value ? 1 : 0, 1);
		return this;
	}

	public boolean readBoolean() {
		return take(1) != 0;
	}

	public class_9129 method_53002(int value) {
		put(value, 4);
		return this;
	}

	public int readInt() {
		return (int) take(4);
	}

	public class_9129 method_52940(double value) {
		put(Double.doubleToRawLongBits(value), 8);
		return this;
	}

	public double readDouble() {
		return Double.longBitsToDouble(take(8));
	}

	/** Writes 7 bits per byte, high bit set while more follow. */
	public class_9129 method_10791(long value) {
		while ((value & ~0x7FL) != 0) {
			put((value & 0x7F) | 0x80, 1);
			value >>>= 7;
		}
		put(value, 1);
		return this;
	}

	public long method_10792() {
		long value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 70) throw new IllegalArgumentException("VarLong too big");
			long b = take(1);
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	public class_9129 method_10804(int value) {
		return method_10791(value & 0xFFFFFFFFL);
	}

	public int method_10816() {
		// Accepts up to ten bytes if the value fits in 32 bits, while the game's VarInt read
		// rejects more than five.
		long value = method_10792();
		if (value >>> 32 != 0) throw new IllegalArgumentException("VarInt too big");
		return (int) value;
	}

	public class_9129 method_10797(UUID id) {
		put(id.getMostSignificantBits(), 8);
		put(id.getLeastSignificantBits(), 8);
		return this;
	}

	public UUID method_10790() {
		return new UUID(take(8), take(8));
	}

	public class_9129 method_10817(Enum<?> value) {
		return method_10804(value.ordinal());
	}

	public <T extends Enum<T>> T method_10818(Class<T> type) {
		return type.getEnumConstants()[method_10816()];
	}

	public class_9129 method_10814(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		method_10804(bytes.length);
		for (byte b : bytes) put(b, 1);
		return this;
	}

	public String method_19772() {
		// There is no 32767-character limit here, unlike the game's string read.
		int length = method_10816();
		if (length > readableBytes()) throw new IndexOutOfBoundsException("String longer than buffer");
		String text = new String(data, readerIndex, length, StandardCharsets.UTF_8);
		readerIndex += length;
		return text;
	}

	public class_9129 method_10812(class_2960 id) {
		return method_10814(id.toString());
	}

	public class_2960 method_10810() {
		return class_2960.method_60654(method_19772());
	}
}
