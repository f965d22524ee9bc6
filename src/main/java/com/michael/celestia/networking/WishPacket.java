/*
 * A wish message with no fields: INSTANCE is one shared value, and buffer returns an empty
 * unpooled buffer, so ID alone identifies the message.
 */
package com.michael.celestia.networking;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public record WishPacket() {

	public static final WishPacket INSTANCE = new WishPacket();

	public static final ResourceLocation ID =
			new ResourceLocation("celestia", "wish");

	public static FriendlyByteBuf buffer() {
		return new FriendlyByteBuf(Unpooled.buffer());
	}
}
