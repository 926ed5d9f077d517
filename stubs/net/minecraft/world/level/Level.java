// Stand-in for Minecraft's Level: places, ticks and breaks blocks, keeps block entities, players, recipes and drops.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Level implements BlockGetter {
    public final boolean f_46443_;
    private final RecipeManager recipeManager = new RecipeManager();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final List<ItemStack> drops = new ArrayList<>();
    private long gameTime;

    public Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
    }

    public RecipeManager m_7465_() { return recipeManager; }

    public long m_46467_() { return gameTime; }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** Sets a state: the old state's block hears of its removal, a new entity block gets its block entity. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        if (state.m_60713_(Blocks.f_50016_)) states.remove(pos);
        else states.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null) {
                be.m_155250_(state);
            } else if ((be = entityBlock.m_142194_(pos, state)) != null) {
                be.m_142339_(this);
                blockEntities.put(pos, be);
                be.m_6339_();
                be.onLoad();
            }
        }
        return true;
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    /** Tells clients a block changed; there are none apart from the shared level here. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** Host side: one game tick, then the data of each open menu goes to its client copy. */
    public void tick() {
        gameTime++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(this));
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (!be.m_58901_()) tickBlockEntity(be);
        }
        for (Player p : players) {
            if (p.containerMenu != null) p.containerMenu.m_38946_();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = be.m_58900_();
        if (!(state.m_60734_() instanceof EntityBlock block)) return;
        var ticker = block.m_142354_(this, state, be.m_58903_());
        if (ticker != null) ((BlockEntityTicker<T>) ticker).m_155252_(this, be.m_58899_(), state, be);
    }

    /** Host side: the player right-clicks the block. */
    public InteractionResult use(Player player, BlockPos pos) {
        BlockState state = m_8055_(pos);
        return state.m_60734_().m_6227_(state, this, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult());
    }

    /** Host side: the block is broken and becomes air. */
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public void spawnItem(double x, double y, double z, ItemStack stack) { drops.add(stack); }

    /** Host side: the item stacks dropped into the world so far. */
    public List<ItemStack> drops() { return drops; }

    public List<Player> players() { return players; }
}
