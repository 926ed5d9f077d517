// Stand-in for Minecraft's BlockPlaceContext: where a player places a block, and where the player looks.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Player player;
    private final BlockPos pos;

    public BlockPlaceContext(Player player, BlockPos pos) {
        this.player = player;
        this.pos = pos;
    }

    public Level m_43725_() { return player.m_9236_(); }

    public BlockPos m_8083_() { return pos; }

    public Direction m_8125_() { return player.m_6350_(); }
}
