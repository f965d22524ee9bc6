/*
 * Holds a spawn origin, a velocity, an RGB colour and a scale, encoded as six doubles then four
 * floats, which is 64 bytes in all (6 × 8 + 4 × 4). The static write and read keep that order, and
 * buffer wraps a fresh unpooled buffer holding this record's encoding.
 */
package com.michael.celestia.networking;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public record StarSpawnPacket(
		double originX,
		double originY,
		double originZ,
		double velX,
		double velY,
		double velZ,
		float r,
		float g,
		float b,
		float scale
) {

	public static final ResourceLocation ID =
			new ResourceLocation("celestia", "star_spawn");

	public static void write(FriendlyByteBuf buffer, StarSpawnPacket pkt) {
		buffer.writeDouble(pkt.originX());
		buffer.writeDouble(pkt.originY());
		buffer.writeDouble(pkt.originZ());
		buffer.writeDouble(pkt.velX());
		buffer.writeDouble(pkt.velY());
		buffer.writeDouble(pkt.velZ());
		buffer.writeFloat(pkt.r());
		buffer.writeFloat(pkt.g());
		buffer.writeFloat(pkt.b());
		buffer.writeFloat(pkt.scale());
	}

	/**
	 * Java evaluates constructor arguments left to right, so the reads land in the components in
	 * declaration order.
	 */
	public static StarSpawnPacket read(FriendlyByteBuf buffer) {
		return new StarSpawnPacket(
				buffer.readDouble(),
				buffer.readDouble(),
				buffer.readDouble(),
				buffer.readDouble(),
				buffer.readDouble(),
				buffer.readDouble(),
				buffer.readFloat(),
				buffer.readFloat(),
				buffer.readFloat(),
				buffer.readFloat()
		);
	}

	public FriendlyByteBuf buffer() {
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		write(buffer, this);
		return buffer;
	}
}
