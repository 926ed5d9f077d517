// Stand-in for Minecraft's AbstractContainerMenu: slots, synced data and shift-click moving.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    @Nullable
    private final MenuType<?> menuType;
    private final List<ContainerData> data = new ArrayList<>();
    @Nullable
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /**
     * Gives null when the type is null; Minecraft's getType throws instead.
     */
    public MenuType<?> m_6772_() { return menuType; }

    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        this.data.add(data);
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    /** Host side: the client's copy of this menu, which broadcastChanges keeps in step. */
    public void setRemote(AbstractContainerMenu remote) { this.remote = remote; }

    /**
     * Sends every data value to the client's copy, as the game does each tick. The game's packet
     * carries each value as a 16-bit short, so the client reads it back sign-extended.
     */
    public void m_38946_() {
        // No slots are synced here; Minecraft's broadcastChanges also sends changed slot contents,
        // and sends a data value only when it changed.
        if (remote == null) return;
        int i = 0;
        for (ContainerData d : data) {
            for (int j = 0; j < d.m_6499_(); j++) remote.m_7511_(i++, (short) d.m_6413_(j));
        }
    }

    /**
     * An id beyond all data is ignored here; Minecraft's setData indexes a list and throws.
     */
    public void m_7511_(int id, int value) {
        for (ContainerData d : data) {
            if (id < d.m_6499_()) {
                d.m_8050_(id, value);
                return;
            }
            id -= d.m_6499_();
        }
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            ItemStack there = slot.m_7993_();
            if (there.m_41619_() || !ItemStack.m_41728_(stack, there)) continue;
            int max = slot.m_5866_(there);
            int room = max - there.m_41613_();
            if (room <= 0) continue;
            int step = Math.min(room, stack.m_41613_());
            there.m_41764_(there.m_41613_() + step);
            stack.m_41774_(step);
            slot.m_6654_();
            moved = true;
        }
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
            int step = Math.min(slot.m_5866_(stack), stack.m_41613_());
            ItemStack placed = stack.m_41777_();
            placed.m_41764_(step);
            stack.m_41774_(step);
            slot.m_5852_(placed);
            moved = true;
            break;
        }
        return moved;
    }
}
