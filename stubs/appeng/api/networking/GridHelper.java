// Stand-in for AE2's GridHelper: makes managed nodes and runs callbacks on a block entity's first tick.
package appeng.api.networking;

import appeng.me.ManagedGridNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;

public final class GridHelper {
    private record FirstTick(BlockEntity be, Runnable callback) {}

    private static final List<FirstTick> FIRST_TICKS = new ArrayList<>();

    static {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.LevelTickEvent.class, GridHelper::onLevelTick);
    }

    private GridHelper() {}

    public static <T> IManagedGridNode createManagedNode(T owner, IGridNodeListener<T> listener) {
        return new ManagedGridNode(owner, listener);
    }

    public static <T extends BlockEntity> void onFirstTick(T blockEntity, Consumer<? super T> callback) {
        FIRST_TICKS.add(new FirstTick(blockEntity, () -> callback.accept(blockEntity)));
    }

    private static void onLevelTick(TickEvent.LevelTickEvent event) {
        List<FirstTick> due = new ArrayList<>();
        // Removed block entities are dropped without running.
        FIRST_TICKS.removeIf(t -> t.be().m_58901_() || t.be().m_58904_() == event.level && due.add(t));
        due.forEach(t -> t.callback().run());
    }
}
