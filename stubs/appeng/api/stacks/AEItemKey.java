// Stand-in for AE2's AEItemKey: an item plus its NBT tag, equal by both.
package appeng.api.stacks;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class AEItemKey extends AEKey {
    private final Item item;
    private final CompoundTag tag;

    private AEItemKey(Item item, CompoundTag tag) {
        this.item = item;
        this.tag = tag == null ? null : tag.m_6426_();
    }

    public static AEItemKey of(ItemStack stack) {
        return stack.m_41619_() ? null : new AEItemKey(stack.m_41720_(), stack.m_41783_());
    }

    public static AEItemKey of(ItemLike item) { return of(item, null); }

    public static AEItemKey of(ItemLike item, CompoundTag tag) { return new AEItemKey(item.m_5456_(), tag); }

    @Override
    public String toString() { return item + (tag == null ? "" : tag.toString()); }

    public Item getItem() { return item; }

    /**
     * Builds a new one-item stack on each call; AE2 returns one cached stack that must not be
     * changed.
     */
    public ItemStack getReadOnlyStack() { return toStack(1); }

    public ItemStack toStack(long count) {
        ItemStack stack = new ItemStack(item, (int) count);
        if (tag != null) stack.m_41751_(tag.m_6426_());
        return stack;
    }

    @Override
    public ResourceLocation getId() { return ForgeRegistries.ITEMS.getKey(item); }

    @Override
    public boolean equals(Object o) {
        return o instanceof AEItemKey other && item == other.item && Objects.equals(tag, other.tag);
    }

    @Override
    public int hashCode() { return 31 * item.hashCode() + Objects.hashCode(tag); }
}
