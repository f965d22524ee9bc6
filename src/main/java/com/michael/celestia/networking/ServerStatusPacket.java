/*
 * Carries a slow-mode flag, its interval and two queued counts as a fixed 13-byte payload: one
 * boolean byte, then three 4-byte ints, written and read in the same field order.
 */
package com.michael.celestia.networking;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public record ServerStatusPacket(
		boolean slowModeEnabled,
		int slowModeInterval,
		int queuedShowerStars,
		int queuedSporadicStars
) {

	public static final ResourceLocation ID =
			new ResourceLocation("celestia", "server_status");

	public static void write(FriendlyByteBuf buffer, ServerStatusPacket packet) {
		buffer.writeBoolean(packet.slowModeEnabled());
		buffer.writeInt(packet.slowModeInterval());
		buffer.writeInt(packet.queuedShowerStars());
		buffer.writeInt(packet.queuedSporadicStars());
	}

	/**
	 * Reads the fields in exactly the order write emits them, so reordering either method alone
	 * shifts every later value.
	 */
	public static ServerStatusPacket read(FriendlyByteBuf buffer) {
		return new ServerStatusPacket(
				buffer.readBoolean(),
				buffer.readInt(),
				buffer.readInt(),
				buffer.readInt()
		);
	}

	public FriendlyByteBuf buffer() {
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		write(buffer, this);
		return buffer;
	}
}
