package com.jaldavik.menu;

import com.jaldavik.AmtzConfig;
import com.jaldavik.ModRegistry;
import com.jaldavik.blockentity.ArmoryAssemblerBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Container layout when a block entity is present:
 * <ul>
 *   <li>BUFFER_SLOTS   (9, idx 0-8)   — 3x3 buffer grid, read-only for the player</li>
 *   <li>UPGRADE_SLOTS  (9, idx 9-17)  — speed/energy upgrades, gated by isUpgradeItem</li>
 *   <li>PLAYER INV     (27, idx 18-44)</li>
 *   <li>HOTBAR         (9, idx 45-53)</li>
 * </ul>
 */
public class ArmoryAssemblerMenu extends AbstractContainerMenu {

    // ---- DATA sync constants --------------------
    public static final int DATA_ENERGY = 0;
    public static final int DATA_CAPACITY = 1;
    public static final int DATA_QUEUE = 2;
    public static final int DATA_PROGRESS = 3;
    public static final int DATA_CRAFT_TIME = 4;
    public static final int DATA_PATTERNS = 5;
    public static final int DATA_MAX_QUEUE = 6;
    public static final int DATA_ACTIVE = 7;
    public static final int DATA_STATE = 8;
    public static final int DATA_SPEED_UPGRADES = 9;
    public static final int DATA_ENERGY_UPGRADES = 10;
    public static final int DATA_ENERGY_PER_CRAFT = 11;
    /**
     * The game sends each value as a 16-bit short, so energy, capacity and energy per craft go as
     * two halves: the low 16 bits under the index above and the high 16 bits under these.
     */
    public static final int DATA_ENERGY_HIGH = 12;
    public static final int DATA_CAPACITY_HIGH = 13;
    public static final int DATA_ENERGY_PER_CRAFT_HIGH = 14;
    /**
     * DATA_SIZE must stay one past the highest DATA_ index. Data sizes its array and reports its
     * count from it, so a new field needs both a new index and a larger size.
     */
    private static final int DATA_SIZE = 15;

    // ---- Slot layout constants ----
    public static final int BUFFER_X = 114;
    public static final int BUFFER_Y = 30;
    public static final int UPGRADE_X = 10;
    public static final int UPGRADE_Y = 100;
    public static final int INV_SLOT_X = 8;
    public static final int INV_SLOT_Y = 132;
    /**
     * This one 18-pixel step spaces the buffer grid, the upgrade row and both inventory areas, so
     * changing it moves all of them.
     */
    public static final int INV_SLOT_ROW_STEP = 18;
    public static final int HOTBAR_Y = 190;

    private final ArmoryAssemblerBlockEntity blockEntity;
    private final Inventory playerInventory;
    private final Data data = new Data();

    /** Client side: look up the BE at the encoded pos. */
    public ArmoryAssemblerMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // Reads a block position from the buffer. If no assembler is there, the menu is built with
        // null and holds only the 36 player slots.
        this(containerId, playerInventory, resolve(playerInventory.f_35978_.m_9236_(), buf.m_130135_()));
    }

    @Nullable
    private static ArmoryAssemblerBlockEntity resolve(Level level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        // Any other block entity, or none at that position, gives null.
        return be instanceof ArmoryAssemblerBlockEntity assembler ? assembler : null;
    }

    /** Server side: open with the BE directly. */
    public ArmoryAssemblerMenu(int containerId, Inventory playerInventory,
                               @Nullable ArmoryAssemblerBlockEntity blockEntity) {
        super(ModRegistry.ARMORY_ASSEMBLER_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.playerInventory = playerInventory;

        // --- Buffer slots 0-8: 3x3 grid, visible to the player but not insertable ---
        if (blockEntity != null) {
            for (int i = 0; i < ArmoryAssemblerBlockEntity.BUFFER_SLOTS; i++) {
                // For example, i = 5 gives col 2 and row 1, so x = 114 + 36 = 150 and y = 30 + 18
                // = 48.
                int col = i % 3, row = i / 3;
                this.m_38897_(new SlotItemHandler(blockEntity.getBuffer(), i,
                        BUFFER_X + col * INV_SLOT_ROW_STEP,
                        BUFFER_Y + row * INV_SLOT_ROW_STEP) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        // The player can never deposit into the buffer.
                        return false;
                    }
                });
            }

            // --- Upgrade slots 9-17: 9 slots in a single row — add speed/energy upgrades here ---
            for (int i = 0; i < ArmoryAssemblerBlockEntity.UPGRADE_SLOTS; i++) {
                this.m_38897_(new SlotItemHandler(blockEntity.getUpgrades(), i,
                        UPGRADE_X + i * INV_SLOT_ROW_STEP, UPGRADE_Y) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        // Only stacks that isUpgradeItem accepts can be placed here.
                        return ArmoryAssemblerBlockEntity.isUpgradeItem(stack);
                    }
                });
            }
        }

        // --- Player main inventory (27) ---
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory uses inventory indices 9-35. Row 1, col 2 gives 2 + 9 + 9 = 20.
                // Indices 0-8 are the hotbar, added after these.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9,
                        INV_SLOT_X + col * INV_SLOT_ROW_STEP,
                        INV_SLOT_Y + row * INV_SLOT_ROW_STEP));
            }
        }
        // --- Player hotbar (9) ---
        for (int col = 0; col < 9; col++) {
            // The hotbar must stay the last group added. The shift-click code treats everything
            // from machineEnd to the end as player slots.
            this.m_38897_(new Slot(playerInventory, col, INV_SLOT_X + col * INV_SLOT_ROW_STEP, HOTBAR_Y));
        }

        this.m_38884_(data);
    }

    @Override
    public boolean m_6875_(Player player) {
        // With no block entity, or one that reports removal, this always returns false. Otherwise
        // the player is measured against the block centre (+0.5 on each axis) and compared with
        // 64.
        if (blockEntity == null || blockEntity.m_58901_()) return false;
        BlockPos pos = blockEntity.m_58899_();
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();

        // With no block entity there are no machine slots, so both bounds are 0 and every index
        // counts as a player slot.
        int machineEnd = blockEntity == null ? 0 : ArmoryAssemblerBlockEntity.BUFFER_SLOTS + ArmoryAssemblerBlockEntity.UPGRADE_SLOTS;
        int bufferEnd = blockEntity == null ? 0 : ArmoryAssemblerBlockEntity.BUFFER_SLOTS;

        if (index < machineEnd) {
            // Machine slot → player
            if (!this.m_38903_(stack, machineEnd, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Inventory → machine
            if (ArmoryAssemblerBlockEntity.isUpgradeItem(stack)) {
                if (!this.m_38903_(stack, bufferEnd, machineEnd, false)) return ItemStack.f_41583_;
            } else {
                return ItemStack.f_41583_;  // non-upgrade items can't enter buffer via shift-click
            }
        }

        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // Returns the copy taken before the move, not the remainder left in the slot.
        return original;
    }

    /**
     * Energy, capacity and energy per craft are sent as two 16-bit halves. The masks read each half
     * back unsigned, so a low half that arrives as -1 counts as 65535.
     */
    public long clientEnergy() { return joined(DATA_ENERGY, DATA_ENERGY_HIGH); }
    public long clientCapacity() { return joined(DATA_CAPACITY, DATA_CAPACITY_HIGH); }
    public int clientQueue() { return data.vals[DATA_QUEUE]; }
    public int clientMaxQueue() { return data.vals[DATA_MAX_QUEUE]; }
    public int clientProgress() { return data.vals[DATA_PROGRESS]; }
    /**
     * Floored at 1 so callers can divide by it. Before the first sync every value is 0.
     */
    public int clientCraftTime() { return Math.max(1, data.vals[DATA_CRAFT_TIME]); }
    public int clientPatterns() { return data.vals[DATA_PATTERNS]; }
    /**
     * Only exactly 1 counts as active.
     */
    public boolean clientActive() { return data.vals[DATA_ACTIVE] == 1; }
    public int clientState() { return data.vals[DATA_STATE]; }
    public int clientSpeedUpgrades() { return data.vals[DATA_SPEED_UPGRADES]; }
    public int clientEnergyUpgrades() { return data.vals[DATA_ENERGY_UPGRADES]; }
    public long clientEnergyPerCraft() { return joined(DATA_ENERGY_PER_CRAFT, DATA_ENERGY_PER_CRAFT_HIGH); }

    private long joined(int low, int high) {
        return ((long) data.vals[high] & 0xFFFF) << 16 | data.vals[low] & 0xFFFF;
    }

    /** Client-side readout — populated by vanilla ContainerData sync from the server BE. */
    private class Data implements ContainerData {
        /**
         * Only the setter writes vals. The getter reads the block entity directly and never looks
         * at vals.
         */
        final int[] vals = new int[DATA_SIZE];

        @Override
        public int m_6413_(int i) {
            // Without a block entity every field reads 0. The client menu relies on vals filled by
            // the setter instead.
            if (blockEntity == null) return 0;
            return switch (i) {
                // Long values are clamped before the cast. Without the clamp, 3,000,000,000 would
                // wrap to a negative int. Each is then split into its low and high 16 bits.
                case DATA_ENERGY -> clamped(blockEntity.getEnergyFe()) & 0xFFFF;
                case DATA_CAPACITY -> clamped(blockEntity.getEffectiveCapacity()) & 0xFFFF;
                case DATA_QUEUE -> blockEntity.getQueueSize();
                case DATA_PROGRESS -> blockEntity.getProgress();
                case DATA_CRAFT_TIME -> blockEntity.getEffectiveCraftTime();
                case DATA_PATTERNS -> blockEntity.getPatternCount();
                case DATA_MAX_QUEUE -> AmtzConfig.maxQueue();
                case DATA_ACTIVE -> blockEntity.isNodeActive() ? 1 : 0;
                case DATA_STATE -> blockEntity.getMachineState();
                case DATA_SPEED_UPGRADES -> blockEntity.getSpeedUpgrades();
                case DATA_ENERGY_UPGRADES -> blockEntity.getEnergyUpgrades();
                case DATA_ENERGY_PER_CRAFT -> clamped(blockEntity.getEffectiveEnergyPerCraft()) & 0xFFFF;
                case DATA_ENERGY_HIGH -> clamped(blockEntity.getEnergyFe()) >>> 16;
                case DATA_CAPACITY_HIGH -> clamped(blockEntity.getEffectiveCapacity()) >>> 16;
                case DATA_ENERGY_PER_CRAFT_HIGH -> clamped(blockEntity.getEffectiveEnergyPerCraft()) >>> 16;
                default -> 0;
            };
        }

        private static int clamped(long value) {
            return (int) Math.min(value, Integer.MAX_VALUE);
        }

        @Override
        public void m_8050_(int i, int v) {
            // Out-of-range indices are ignored instead of throwing.
            if (i >= 0 && i < vals.length) vals[i] = v;
        }

        @Override
        public int m_6499_() {
            return DATA_SIZE;
        }
    }
}
