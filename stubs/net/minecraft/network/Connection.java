// Stand-in for Minecraft's network Connection: only its type is used.
package net.minecraft.network;

public class Connection {
}
