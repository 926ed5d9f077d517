// Stand-in for Minecraft's ClientGamePacketListener: only its type is used.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
