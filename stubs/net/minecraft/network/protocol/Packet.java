// Stand-in for Minecraft's network Packet: only its type is used.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
