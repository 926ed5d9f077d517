// Stand-in for Minecraft's FriendlyByteBuf: the extra data the server sends when a screen opens.
package net.minecraft.network;

import java.util.ArrayDeque;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ArrayDeque<Object> values = new ArrayDeque<>();

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        values.addLast(pos);
        return this;
    }

    public BlockPos m_130135_() {
        return (BlockPos) values.removeFirst();
    }
}
