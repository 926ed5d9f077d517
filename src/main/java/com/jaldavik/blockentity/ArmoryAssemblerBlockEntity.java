/*
 * Runs a machine block that takes crafting jobs from an AE2 grid, queues the output of the
 * gunsmith-table recipe each job resolves to, and produces that output once enough ticks have
 * passed and enough energy is stored. serverTick drives each tick in a fixed order: drain the
 * output buffer into grid storage, rebuild patterns when the recipe count changes, advance the
 * head job, then sync the block's ACTIVE property. Patterns are built from the level's recipes and
 * indexed by signature and by output, so pushPattern can map any incoming pattern back to a
 * recipe. Energy is one long FE counter shared by the Mekanism and Forge energy views and capped
 * by a capacity derived from the upgrade slots. Jobs, buffer, upgrades and energy persist through
 * NBT.
 */
package com.jaldavik.blockentity;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.implementations.blockentities.ICraftingMachine;
import appeng.api.implementations.blockentities.PatternContainerGroup;
import appeng.api.networking.GridFlags;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.security.IActionHost;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

import com.jaldavik.Amtz;
import com.jaldavik.AmtzCapabilities;
import com.jaldavik.AmtzConfig;
import com.jaldavik.ModRegistry;
import com.jaldavik.block.ArmoryAssemblerBlock;
import com.jaldavik.menu.ArmoryAssemblerMenu;
import com.jaldavik.util.TaczPatternDetails;
import com.jaldavik.util.TaczRecipes;
import com.tacz.guns.crafting.GunSmithTableIngredient;
import com.tacz.guns.crafting.GunSmithTableRecipe;
import com.tacz.guns.init.ModRecipe;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import mekanism.api.Action;
import mekanism.api.energy.IStrictEnergyHandler;
import mekanism.api.math.FloatingLong;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 军械装配机：把 AE2 下发的 TACZ 配方样板排入内部队列合成，产出的枪/弹放回 AE2。
 *
 * 设计要点：
 * - 作为 AE2 crafting provider：通过 getAvailablePatterns 暴露 TACZ 配方；
 *   pushPattern 接收 AE2 取材的 inputs，把对应配方加入工作队列。
 * - 工作队列：每 tick 处理；累计进度到有效合成耗时后产出，并扣除内部 FE。
 * - 不与 vanilla 漏斗交互（无 IItemHandler 暴露）。
 * - 能量缓冲：内部 FE，每次合成消耗有效每件耗能；不足则暂停队列直到能量回来。
 * - 自带 9 格产出缓冲：AE2 放不下的产出进入此缓冲，随后由 tick 自动倒回 AE2；
 *   缓冲也放不下时机器暂停，避免产出丢失。
 * - 升级槽：9 格，仅接受 Mekanism 的 upgrade_speed / upgrade_energy，任意混装、可堆叠。
 *   - 加速：每级缩短合成耗时、同时提高每件耗能；效果封顶（max_upgrades_per_type）。
 *   - 能量：每级降低每件耗能、提高能量容量；效果封顶。
 */
public class ArmoryAssemblerBlockEntity extends BlockEntity
        implements IActionHost, IInWorldGridNodeHost, MenuProvider, ICraftingProvider, ICraftingMachine, IStrictEnergyHandler {

    /** FE 与 Joule 的固定比例。 */
    public static final double JOULES_PER_FE = 2.5;

    /** 产出缓冲格数。 */
    public static final int BUFFER_SLOTS = 9;
    /** 升级槽格数，仅接受 Mekanism 的升级材料。 */
    public static final int UPGRADE_SLOTS = 9;
    /** Mekanism 升级材料物品 id（按注册名解析）。 */
    public static final String UPGRADE_SPEED = "upgrade_speed";
    public static final String UPGRADE_ENERGY = "upgrade_energy";

    /** 机器状态（给菜单同步用）。 */
    public static final int STATE_OFFLINE = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_CRAFTING = 2;
    public static final int STATE_NO_POWER = 3;
    /**
     * getMachineState returns one of these five values, checked in a fixed priority order.
     */
    public static final int STATE_OUTPUT_BLOCKED = 4;

    /** fe 用 long 存储，避免超过 int。 */
    private long energyFe;
    /** 当前正在合成的进度 ticks。 */
    private int progress;

    /**
     * Keys for the saved tag; if a key is renamed, existing saves load with that field missing or
     * at its default.
     */
    private static final String NBT_ENERGY = "EnergyFe";
    private static final String NBT_PROGRESS = "Progress";
    private static final String NBT_BUFFER = "Buffer";
    private static final String NBT_UPGRADES = "Upgrades";
    private static final String NBT_JOBS = "Jobs";
    private static final String NBT_HOLO = "HoloStack";

    /** 产出缓冲；AE2 放不下的产出暂存于此。 */
    private final ItemStackHandler buffer = new ItemStackHandler(BUFFER_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            ArmoryAssemblerBlockEntity.this.m_6596_();
        }
    };

    /** 升级槽；只接受 Mekanism 的升级，任意混装；变化后重算有效能量缓冲上限。 */
    private final ItemStackHandler upgrades = new ItemStackHandler(UPGRADE_SLOTS) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Insertion is refused for anything other than a Mekanism speed or energy upgrade.
            return isUpgradeItem(stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            // 拔掉升级后当前缓冲可能超过新上限，夹到有效上限。
            energyFe = Math.min(energyFe, getEffectiveCapacity());
            ArmoryAssemblerBlockEntity.this.m_6596_();
        }
    };

    /**
     * 待合成的产出队列；入队时取配方产出的副本并随 NBT 持久化，
     * 出队时由 {@link #dispatchOutput(ItemStack)} 直接投递该栈。
     */
    private final ArrayDeque<ItemStack> jobs = new ArrayDeque<>();

    /** signature → GunSmithTableRecipe（样板不是 TaczPatternDetails 时用此映射还原配方）。 */
    private final Map<String, GunSmithTableRecipe> recipeBySignature = new HashMap<>();

    /** output 物品 → 该物品所有候选配方（多个配方可产同一物品；先按 output 取候选再按输入匹配）。 */
    private final Map<AEItemKey, List<GunSmithTableRecipe>> recipesByOutput = new LinkedHashMap<>();

    /** 当前 AE2 注册的样板列表。 */
    private List<IPatternDetails> patterns = List.of();

    /**
     * Starts true, so the first getAvailablePatterns or getPatternCount call builds the list; it
     * is also set on load, on node creation and on channel or power changes.
     */
    private boolean patternsDirty = true;
    /** 每 200 tick 检查一次配方数是否变化。 */
    private int patternCheckTimer;
    /** 上次枚举到的 TACZ 配方数，用于检测配方包变化（dirty 信号）。-1 表示从未枚举。 */
    private int lastRecipeCount = -1;

    /** AE2 网格节点：需要频道，待机耗电 1 AE/t。 */
    private final IManagedGridNode mainNode = GridHelper
            .createManagedNode(this, new NodeListener())
            .setInWorldNode(true)
            .setFlags(GridFlags.REQUIRE_CHANNEL)
            .setIdlePowerUsage(1.0)
            .addService(ICraftingProvider.class, this);

    /**
     * This machine is the source passed to every storage insert it makes, whether simulated or
     * real.
     */
    private final IActionSource actionSource = IActionSource.ofMachine(this);

    /** AE2 grid 节点 listener：dirty 时标记保存；频道/供电状态变化时刷新 patterns。 */
    private static final class NodeListener implements IGridNodeListener<ArmoryAssemblerBlockEntity> {
        @Override
        public void onSaveChanges(ArmoryAssemblerBlockEntity owner, IGridNode node) {
            owner.m_6596_();
        }

        @Override
        public void onStateChanged(ArmoryAssemblerBlockEntity owner, IGridNode node, State state) {
            // Every state change marks the owner for saving; only channel and power changes also
            // force a pattern rebuild.
            owner.m_6596_();
            // 频道/供电状态变化时样板可能失效，标脏让之后重建。
            if (state == State.CHANNEL || state == State.POWER) {
                owner.patternsDirty = true;
            }
        }
    }

    public ArmoryAssemblerBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.ARMORY_ASSEMBLER_BE.get(), pos, state);
    }

    /** 渲染包围盒向外扩 0.6 并向上延伸 1.8，容纳机器上方悬浮的产物全息。 */
    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_).m_82400_(0.6).m_82363_(0, 1.8, 0);
    }

    // ───────── 升级槽与派生量 ─────────

    /** 该物品是否是 Mekanism 的加速/能量升级。 */
    public static boolean isUpgradeItem(ItemStack stack) {
        // An empty stack is rejected at once, and an item with no registry key also fails.
        if (stack.m_41619_()) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && "mekanism".equals(id.m_135827_())
                && (UPGRADE_SPEED.equals(id.m_135815_()) || UPGRADE_ENERGY.equals(id.m_135815_()));
    }

    /** 统计升级槽中指定升级的总数（多槽累加），封顶至 max_upgrades_per_type。 */
    private int countUpgrade(String path) {
        // Counts are summed across all slots, so stacks of 3 and 5 speed upgrades give 8 before
        // the cap; with a cap of 4 the result is 4.
        int n = 0;
        for (int i = 0; i < upgrades.getSlots(); i++) {
            ItemStack s = upgrades.getStackInSlot(i);
            if (s.m_41619_()) continue;
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(s.m_41720_());
            if (id != null && "mekanism".equals(id.m_135827_()) && path.equals(id.m_135815_())) {
                n += s.m_41613_();
            }
        }
        return Math.min(n, AmtzConfig.maxUpgradesPerType());
    }

    public int getSpeedUpgrades() { return countUpgrade(UPGRADE_SPEED); }
    public int getEnergyUpgrades() { return countUpgrade(UPGRADE_ENERGY); }

    /** 有效合成耗时 = base / (1 + speed_bonus * n)，下限 1 tick。 */
    public int getEffectiveCraftTime() {
        int base = AmtzConfig.craftTimeTicks();
        int n = getSpeedUpgrades();
        // With no speed upgrades the base time is returned directly, skipping the division and its
        // 1-tick floor.
        if (n <= 0) return base;
        double f = 1.0 + AmtzConfig.speedUpgradeSpeedBonus() * n;
        // Example: base 200, bonus 0.5 and n=2 give f=2.0 and 100 ticks; the floor keeps very
        // large bonuses from rounding down to 0.
        return Math.max(1, (int) Math.round(base / f));
    }

    /** 有效每件耗能 = base * (1 + speed_penalty * sN) * (1 - energy_saving * eN)，系数下限 minimum_energy_factor。 */
    public long getEffectiveEnergyPerCraft() {
        int sN = getSpeedUpgrades();
        int eN = getEnergyUpgrades();
        // Speed upgrades raise the factor and energy upgrades lower it; for example, penalty 0.5
        // with 2 speed and saving 0.1 with 5 energy gives 2.0 × 0.5 = 1.0.
        double factor = (1.0 + AmtzConfig.speedUpgradeEnergyPenalty() * sN)
                * (1.0 - AmtzConfig.energyUpgradeEnergySaving() * eN);
        // The floor also stops the factor from going negative when saving × eN exceeds 1.
        factor = Math.max(AmtzConfig.minimumEnergyFactor(), factor);
        // The result is at least 1 FE, so every craft needs some stored energy.
        return Math.max(1L, Math.round(AmtzConfig.energyPerCraft() * factor));
    }

    /** 有效能量缓冲上限 = base * (1 + capacity_step * eN)，下限 1000。 */
    public long getEffectiveCapacity() {
        double factor = 1.0 + AmtzConfig.energyUpgradeCapacityBonus() * getEnergyUpgrades();
        // Example: base 100000 with bonus 0.5 and 2 energy upgrades gives 200000; the energy
        // handlers and the upgrade listener clamp against this value.
        return Math.max(1000L, Math.round(AmtzConfig.energyCapacity() * factor));
    }

    public ItemStackHandler getUpgrades() { return upgrades; }

    // ───────── tick ─────────

    public static void serverTick(Level level, BlockPos pos, BlockState state, ArmoryAssemblerBlockEntity be) {
        // The buffer drains first, so slots freed this tick count toward the output check in
        // processJobs; patterns refresh before jobs advance.
        be.flushBuffer();
        be.refreshPatternsIfNeeded();
        be.processJobs();
        be.updateActiveVisual();
    }

    /** 同步 {@link ArmoryAssemblerBlock#ACTIVE} 到「AE2 在线 且 队列非空」。 */
    private void updateActiveVisual() {
        // Server only; the state is written only when the ACTIVE property exists and differs, so
        // no state update is issued on every tick.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        boolean active = isNodeActive() && !jobs.isEmpty();
        BlockState bs = m_58900_();
        if (bs.m_61138_(ArmoryAssemblerBlock.ACTIVE) && bs.m_61143_(ArmoryAssemblerBlock.ACTIVE) != active) {
            f_58857_.m_7731_(f_58858_, bs.m_61124_(ArmoryAssemblerBlock.ACTIVE, active), 2);
        }
    }

    /**
     * 配方有变动时强制重建样板。每 200 tick 只查一次配方总数，
     * 与上次重建时的数量不同即重建并通知 AE2。
     */
    private void refreshPatternsIfNeeded() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        // The timer starts at 0, so the first call decrements it to -1 and checks at once; after
        // that the recipe count is read once every 200 calls.
        if (--patternCheckTimer > 0) return;
        patternCheckTimer = 200;
        int n = f_58857_.m_7465_().m_44013_(ModRecipe.GUN_SMITH_TABLE_CRAFTING.get()).size();
        // lastRecipeCount starts at -1, so the first check rebuilds; after that only the total
        // count is compared.
        if (n != lastRecipeCount) rebuildPatterns();
    }

    private void processJobs() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        // Losing the grid or emptying the queue discards partial progress, and the head job
        // restarts from zero.
        if (jobs.isEmpty() || !isNodeActive()) {
            progress = 0;
            return;
        }
        long cost = getEffectiveEnergyPerCraft();
        // Energy is checked against a full craft's cost before each progress tick but deducted
        // only on completion, so a machine short of energy keeps its progress.
        if (energyFe < cost) return; // 缺能量暂停

        ItemStack top = jobs.peekFirst();
        if (!canAcceptOutput(top)) return; // 产出无处可去，暂停（不耗能耗时）

        progress++;
        // Craft time is re-read every tick, so adding speed upgrades mid-craft can make the
        // current progress enough on the next tick.
        if (progress < getEffectiveCraftTime()) return;

        progress = 0;
        energyFe -= cost;
        // The job is removed before dispatch, and the hologram is resynced afterwards so clients
        // see the next head.
        ItemStack job = jobs.pollFirst();
        dispatchOutput(job);
        syncHoloStack();
        m_6596_();
    }

    /** 把产出投递到 AE2 网 + 缓冲；有溢出落地为掉落物（调用前已确认缓冲有空位）。 */
    private void dispatchOutput(ItemStack job) {
        // Whatever AE2 storage accepts is subtracted and the rest goes to the buffer; for example,
        // a stack of 10 with 6 accepted leaves 4 for the buffer.
        int remaining = job.m_41613_();
        MEStorage storage = getStorage();
        if (storage != null) {
            long inserted = storage.insert(AEItemKey.of(job), job.m_41613_(), Actionable.MODULATE, this.actionSource);
            remaining -= (int) inserted;
        }
        if (remaining > 0) {
            // A copy carries the item and tag with only the leftover count, so the queued stack's
            // own count is left alone.
            ItemStack overflow = job.m_41777_();
            overflow.m_41764_(remaining);
            overflow = insertIntoBuffer(overflow);
            if (!overflow.m_41619_()) {
                // 正常情况下不会到这里（canAcceptOutput 已确保缓冲放得下）；兜底落地避免丢物品。
                Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.0,
                        f_58858_.m_123343_() + 0.5, overflow);
            }
        }
    }

    /** 每 tick 把缓冲里的产出尽量倒进 AE2，倒不进的留在缓冲。 */
    private void flushBuffer() {
        MEStorage storage = getStorage();
        // Without an active grid node nothing is drained and the buffer keeps its contents.
        if (storage == null) return;
        for (int i = 0; i < buffer.getSlots(); i++) {
            ItemStack s = buffer.getStackInSlot(i);
            if (s.m_41619_()) continue;
            long ins = storage.insert(AEItemKey.of(s), s.m_41613_(), Actionable.MODULATE, this.actionSource);
            // A full insert clears the slot; a partial insert keeps a copy shrunk by the inserted
            // amount (16 with 10 inserted leaves 6); zero inserted leaves the slot untouched.
            if (ins >= s.m_41613_()) {
                buffer.setStackInSlot(i, ItemStack.f_41583_);
            } else if (ins > 0) {
                ItemStack rest = s.m_41777_();
                rest.m_41774_((int) ins);
                buffer.setStackInSlot(i, rest);
            }
        }
    }

    /** 产出无处可去（AE2 满/不可达 且 缓冲放不下）时返回 false，机器暂停。 */
    private boolean canAcceptOutput(ItemStack job) {
        // Simulated only, so nothing moves. AE2 is tried first, then the buffer with the leftover,
        // the same order dispatchOutput uses for real.
        MEStorage storage = getStorage();
        long ins = (storage == null) ? 0
                : storage.insert(AEItemKey.of(job), job.m_41613_(), Actionable.SIMULATE, this.actionSource);
        int remaining = job.m_41613_() - (int) ins;
        if (remaining <= 0) return true;
        ItemStack test = job.m_41777_();
        test.m_41764_(remaining);
        // True only if the buffer can take the whole remainder across its slots.
        return insertIntoBuffer(test, true).m_41619_();
    }

    /** 把 stack 塞进缓冲，返回塞不下的剩余。 */
    private ItemStack insertIntoBuffer(ItemStack stack) {
        return insertIntoBuffer(stack, false);
    }

    private ItemStack insertIntoBuffer(ItemStack stack, boolean simulate) {
        ItemStack remaining = stack;
        // Slots are filled in index order, stopping as soon as nothing remains; in simulate mode
        // each slot is tested against the unchanged buffer.
        for (int i = 0; i < buffer.getSlots() && !remaining.m_41619_(); i++) {
            remaining = buffer.insertItem(i, remaining, simulate);
        }
        return remaining;
    }

    @Nullable
    private MEStorage getStorage() {
        IGridNode node = mainNode.getNode();
        // A missing or inactive node yields null, which the callers treat as no storage room.
        if (node == null || !node.isActive()) return null;
        return node.getGrid().getStorageService().getInventory();
    }

    // ───────── ICraftingProvider ─────────

    @Override
    public List<IPatternDetails> getAvailablePatterns() {
        // The rebuild is lazy: it runs when AE2 asks for the list and the list is marked dirty.
        if (patternsDirty) rebuildPatterns();
        return patterns;
    }

    @Override
    public boolean isBusy() {
        // This is the same limit enqueue enforces, so AE2 stops pushing once the queue is full.
        return jobs.size() >= AmtzConfig.maxQueue();
    }

    @Override
    public boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputs) {
        return enqueue(patternDetails);
    }

    /** 把样板对应的 TACZ 配方加入工作队列。空间不足时拒绝（AE2 任务保持 pending）。 */
    private boolean enqueue(IPatternDetails patternDetails) {
        if (jobs.size() >= AmtzConfig.maxQueue()) return false;
        // 优先按样板签名精确还原配方；签名查不到时退化到按 output 物品定位候选配方再按输入匹配。
        GunSmithTableRecipe recipe = resolveRecipe(patternDetails);
        if (recipe == null) return false;
        // 默认按配方声明产出数量；关闭 respect_recipe_output_count 时每次只产 1 件。
        ItemStack toQueue = recipe.getOutput().m_41777_();
        if (!AmtzConfig.respectRecipeOutputCount()) toQueue.m_41764_(1);
        jobs.addLast(toQueue);
        // The hologram update only sends a packet when the head changed, so appending behind an
        // existing head costs nothing.
        syncHoloStack();
        m_6596_();
        return true;
    }

    /** 解析样板对应配方：自家样板直接取配方，否则先走 signature，再按 output 取候选并按输入匹配。均失败返回 null。 */
    @Nullable
    private GunSmithTableRecipe resolveRecipe(IPatternDetails patternDetails) {
        // Patterns built by this machine carry their recipe directly; the signature and output
        // lookups only serve other pattern types.
        if (patternDetails instanceof TaczPatternDetails tpd) return tpd.recipe();
        GunSmithTableRecipe recipe = recipeBySignature.get(signatureOf(patternDetails));
        if (recipe != null) return recipe;
        return looseMatch(patternDetails);
    }

    /**
     * 按输入拆项匹配候选配方：取样板 primary output 的候选列表；1 候选直接用；多候选时把每个 input 的
     * 每个 possibleInput 收集起来，对每个候选逐 ingredient 检查是否都能在其中找到——命中即返回，
     * 全不命中回退候选首项。仅在签名查不到时调用。
     */
    @Nullable
    private GunSmithTableRecipe looseMatch(IPatternDetails patternDetails) {
        var primary = patternDetails.getPrimaryOutput();
        // A missing output or one that is not an item cannot be looked up, so the result is null.
        if (primary == null || !(primary.what() instanceof AEItemKey outKey)) return null;
        var candidates = recipesByOutput.get(outKey);
        if (candidates == null || candidates.isEmpty()) return null;
        if (candidates.size() == 1) return candidates.get(0);
        // 收集样板输入的所有可能物品。
        List<ItemStack> offeredItems = new ArrayList<>();
        for (var input : patternDetails.getInputs()) {
            for (var possible : input.getPossibleInputs()) {
                if (possible.what() instanceof AEItemKey k) offeredItems.add(k.getReadOnlyStack());
            }
        }
        // A candidate matches when each of its ingredients accepts some offered item: with
        // candidates needing {steel, wood} and {steel, plastic} and offered steel and plastic, the
        // first fails on wood and the second is chosen.
        for (GunSmithTableRecipe candidate : candidates) {
            boolean ok = true;
            for (GunSmithTableIngredient ing : candidate.getInputs()) {
                boolean found = false;
                for (ItemStack s : offeredItems) {
                    if (ing.getIngredient().test(s)) { found = true; break; }
                }
                if (!found) { ok = false; break; }
            }
            if (ok) return candidate;
        }
        // If no candidate fully matches, the first is still returned, so an output with any
        // indexed recipe never yields null here.
        return candidates.get(0);
    }

    private void rebuildPatterns() {
        // The flag is cleared first, so a call on the client or with no level leaves the current
        // list in place until something marks it dirty again.
        patternsDirty = false;
        if (f_58857_ == null || f_58857_.f_46443_) return;
        List<GunSmithTableRecipe> recipes = TaczRecipes.getAll(f_58857_);
        // 重建时记下当前 TACZ 配方总数，供 refreshPatternsIfNeeded 比对。
        lastRecipeCount = f_58857_.m_7465_().m_44013_(ModRecipe.GUN_SMITH_TABLE_CRAFTING.get()).size();
        Map<String, GunSmithTableRecipe> bySig = new HashMap<>();
        Map<AEItemKey, List<GunSmithTableRecipe>> byOut = new LinkedHashMap<>();
        List<IPatternDetails> result = new ArrayList<>();
        int skipped = 0;
        int cap = AmtzConfig.maxInputCandidatesPerIngredient();
        for (GunSmithTableRecipe r : recipes) {
            AEItemKey out = AEItemKey.of(r.getOutput());
            // Recipes with no item key for their output, or that produce no pattern, are counted
            // as skipped and kept out of every index.
            if (out == null) { skipped++; continue; }
            // 每次重建都从配方新造样板；每个 ingredient 的候选数经 cap 限制。
            TaczPatternDetails pattern = TaczPatternDetails.create(r, cap);
            if (pattern == null) { skipped++; continue; }
            result.add(pattern);
            // putIfAbsent keeps the first recipe for a given signature, so later recipes with the
            // same signature resolve to it.
            bySig.putIfAbsent(signatureOf(pattern), r);
            // All recipes for each output are kept in recipe order for looseMatch.
            byOut.computeIfAbsent(out, k -> new ArrayList<>()).add(r);
        }
        // The indexes are replaced only after the loop finishes, and AE2 receives an immutable
        // copy of the pattern list.
        patterns = List.copyOf(result);
        recipeBySignature.clear();
        recipeBySignature.putAll(bySig);
        recipesByOutput.clear();
        recipesByOutput.putAll(byOut);
        // 通知 AE2 样板已更新。
        if (mainNode.getNode() != null) {
            ICraftingProvider.requestUpdate(mainNode);
        }
        // 摘要日志：按配方命名空间分组计数。
        Map<String, Integer> byNs = new HashMap<>();
        for (GunSmithTableRecipe r : recipes) {
            byNs.merge(r.m_6423_().m_135827_(), 1, Integer::sum);
        }
        StringBuilder sb = new StringBuilder();
        // Namespaces are listed by descending recipe count, separated by commas.
        byNs.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(e -> sb.append(sb.length() == 0 ? "" : ", ")
                        .append(e.getKey()).append('=').append(e.getValue()));
        Amtz.LOGGER.info("[amtz] 军械装配机：{} 条 TACZ 配方 → 注册 {} 条样板（跳过 {} 条无材料配方）；按枪包分组: {}",
                recipes.size(), patterns.size(), skipped, sb);
    }

    /** 样板签名（输出 + 各输入首选项及倍数），用于按签名反查配方。 */
    private static String signatureOf(IPatternDetails patternDetails) {
        // The format is output id x amount, then per input |first candidate id x
        // amount*multiplier, for example mod:gunx1|mod:steelx4*1|mod:woodx2*1; only the first
        // candidate is encoded, so patterns that differ only in alternates share a signature.
        StringBuilder sb = new StringBuilder();
        var primary = patternDetails.getPrimaryOutput();
        sb.append(primary == null ? "empty" : primary.what().getId())
                .append('x')
                .append(primary == null ? 0L : primary.amount());
        for (IPatternDetails.IInput in : patternDetails.getInputs()) {
            var possible = in.getPossibleInputs();
            sb.append('|');
            if (possible.length == 0) sb.append("empty");
            else sb.append(possible[0].what().getId()).append('x').append(possible[0].amount());
            sb.append('*').append(in.getMultiplier());
        }
        return sb.toString();
    }

    // ───────── ICraftingMachine ─────────

    @Override
    public PatternContainerGroup getCraftingMachineInfo() {
        AEItemKey icon = AEItemKey.of(ModRegistry.ARMORY_ASSEMBLER_ITEM.get());
        return new PatternContainerGroup(
                icon,
                Component.m_237115_("block.amtz.armory_assembler"),
                List.of(Component.m_237115_("gui.amtz.machine_tooltip")));
    }

    /** 与 {@link #pushPattern(IPatternDetails, KeyCounter[])} 同语义；ejectionDirection 对装配机无意义。 */
    @Override
    public boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputs, Direction ejectionDirection) {
        return enqueue(patternDetails);
    }

    @Override
    public boolean acceptsPlans() {
        return true;
    }

    // ───────── IStrictEnergyHandler（Mekanism JOULES） ─────────

    @Override
    public int getEnergyContainerCount() {
        return 1;
    }

    @Override
    public FloatingLong getEnergy(int container) {
        // Stored FE is reported as joules at 2.5 J per FE, so 400 FE reads as 1000 J.
        return FloatingLong.create(energyFe * JOULES_PER_FE);
    }

    @Override
    public void setEnergy(int container, FloatingLong energy) {
        // The value is converted to FE by truncation and clamped between 0 and the current
        // capacity.
        this.energyFe = Math.max(0, Math.min(getEffectiveCapacity(), toFe(energy)));
        m_6596_();
    }

    @Override
    public FloatingLong getMaxEnergy(int container) {
        return FloatingLong.create(getEffectiveCapacity() * JOULES_PER_FE);
    }

    @Override
    public FloatingLong getNeededEnergy(int container) {
        // Clamped at 0 for the case where stored energy exceeds the capacity.
        long need = Math.max(0, getEffectiveCapacity() - energyFe);
        return FloatingLong.create(need * JOULES_PER_FE);
    }

    @Override
    public FloatingLong insertEnergy(int container, FloatingLong amount, Action action) {
        // A null or zero amount accepts nothing and reports zero as the leftover.
        if (amount == null || amount.isZero()) return FloatingLong.ZERO;
        long space = getEffectiveCapacity() - energyFe;
        // When the store is full or above capacity, the whole amount comes back as leftover.
        if (space <= 0) return amount;
        // Truncation means fractions of an FE are never stored: 11 J becomes 4 FE, so 10 J are
        // accepted and 1 J is returned.
        long fe = toFe(amount);
        long toAccept = Math.min(fe, space);
        if (toAccept <= 0) return amount;
        // A simulated call returns the same leftover without changing the counter.
        if (action.execute()) {
            energyFe += toAccept;
            m_6596_();
        }
        return amount.subtract(FloatingLong.create(toAccept * JOULES_PER_FE));
    }

    @Override
    public FloatingLong extractEnergy(int container, FloatingLong amount, Action action) {
        if (amount == null || amount.isZero() || energyFe <= 0) return FloatingLong.ZERO;
        long fe = toFe(amount);
        // The amount taken is reported in joules: with 3 FE stored, a request for 100 J takes 3 FE
        // and reports 7.5 J.
        long toExtract = Math.min(fe, energyFe);
        if (toExtract <= 0) return FloatingLong.ZERO;
        if (action.execute()) {
            energyFe -= toExtract;
            m_6596_();
        }
        return FloatingLong.create(toExtract * JOULES_PER_FE);
    }

    private static long toFe(FloatingLong joules) {
        // Rounds toward zero, so anything below 2.5 J becomes 0 FE.
        return (long) (joules.doubleValue() / JOULES_PER_FE);
    }

    // ───────── IEnergyStorage（Forge FE） ─────────

    private final IEnergyStorage forgeEnergy = new IEnergyStorage() {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // A negative space, meaning energy is stored above capacity, makes accept negative,
            // and the method returns 0.
            long space = getEffectiveCapacity() - energyFe;
            // maxReceive already fits an int, so the cast keeps the smaller of the request and the
            // free space.
            int accept = (int) Math.min(Math.min(maxReceive, space), Integer.MAX_VALUE);
            if (accept <= 0) return 0;
            if (!simulate) {
                energyFe += accept;
                m_6596_();
            }
            return accept;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            if (!canExtract()) return 0;
            int extract = (int) Math.min(maxExtract, energyFe);
            if (extract <= 0) return 0;
            if (!simulate) {
                energyFe -= extract;
                m_6596_();
            }
            return extract;
        }

        @Override
        public int getEnergyStored() {
            // Clamped to the int range because the counter is a long.
            return (int) Math.min(energyFe, Integer.MAX_VALUE);
        }

        @Override
        public int getMaxEnergyStored() {
            return (int) Math.min(getEffectiveCapacity(), Integer.MAX_VALUE);
        }

        @Override
        public boolean canExtract() {
            // Extraction through this view is refused, and extractEnergy returns 0 at its first
            // check.
            return false;
        }

        @Override
        public boolean canReceive() {
            return true;
        }
    };

    public IEnergyStorage getForgeEnergy() {
        return forgeEnergy;
    }

    public IStrictEnergyHandler getMekanismEnergy() {
        return this;
    }

    // ───────── 查询与同步 ─────────

    public long getEnergyFe() {
        return energyFe;
    }

    public int getQueueSize() {
        return jobs.size();
    }

    public int getProgress() {
        return progress;
    }

    public int getPatternCount() {
        // Same lazy rebuild as getAvailablePatterns, so the count reflects the latest recipes.
        if (patternsDirty) rebuildPatterns();
        return patterns.size();
    }

    public boolean isNodeActive() {
        IGridNode node = mainNode.getNode();
        return node != null && node.isActive();
    }

    /** 机器状态常量之一，给菜单同步用。决策按优先级：未接网 → 空闲 → 缺能 → 产出阻塞 → 合成中。 */
    public int getMachineState() {
        // The checks follow the early returns in processJobs, so the reported state names what
        // blocks the next progress tick.
        if (!isNodeActive()) return STATE_OFFLINE;
        if (jobs.isEmpty()) return STATE_IDLE;
        if (energyFe < getEffectiveEnergyPerCraft()) return STATE_NO_POWER;
        // Each call runs a simulated AE2 insert for the head job.
        if (!canAcceptOutput(jobs.peekFirst())) return STATE_OUTPUT_BLOCKED;
        return STATE_CRAFTING;
    }

    public ItemStackHandler getBuffer() {
        return buffer;
    }

    /** 能量百分比 0.0~1.0，用容量上限换算（上限随升级变化）。 */
    public float getEnergyRatio() {
        long cap = getEffectiveCapacity();
        // Example: 50000 FE with a capacity of 200000 gives 0.25, and values above capacity read
        // as 1.
        return cap <= 0 ? 0f : Math.min(1f, energyFe / (float) cap);
    }

    // ───────── MenuProvider ─────────

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.amtz.armory_assembler");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        return new ArmoryAssemblerMenu(containerId, playerInventory, this);
    }

    // ───────── Capabilities ─────────

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (cap == AmtzCapabilities.AE2_CRAFTING_MACHINE) {
            // A new LazyOptional is made for each query and side is ignored; the crafting-machine
            // and Mekanism energy capabilities expose this object, and the FE capability exposes
            // the inner adapter.
            return LazyOptional.of(() -> this).cast();
        }
        if (cap == AmtzCapabilities.MEKANISM_ENERGY) {
            return LazyOptional.of(() -> this).cast();
        }
        if (cap == ForgeCapabilities.ENERGY) {
            return LazyOptional.of(() -> forgeEnergy).cast();
        }
        return super.getCapability(cap, side);
    }

    // ───────── IActionHost / IInWorldGridNodeHost ─────────

    @Override
    public IGridNode getActionableNode() {
        return mainNode.getNode();
    }

    @Nullable
    @Override
    public IGridNode getGridNode(@Nullable Direction dir) {
        // The same node is returned for every side.
        return mainNode.getNode();
    }

    // ───────── 生命周期 ─────────

    @Override
    public void m_6339_() {
        super.m_6339_();
        // Node creation waits until the first tick and then runs initGridNode.
        GridHelper.onFirstTick(this, ArmoryAssemblerBlockEntity::initGridNode);
    }

    private void initGridNode() {
        // Only the server creates a grid node.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        mainNode.create(f_58857_, f_58858_);
        // A freshly created node needs a pattern list, so the next query rebuilds it and notifies
        // AE2.
        patternsDirty = true;
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        mainNode.destroy();
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        // The node is destroyed on chunk unload as well as on removal.
        mainNode.destroy();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        patternsDirty = true;
    }

    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Jobs are written as a list of item tags in queue order.
        tag.m_128356_(NBT_ENERGY, energyFe);
        tag.m_128405_(NBT_PROGRESS, progress);
        tag.m_128365_(NBT_BUFFER, buffer.serializeNBT());
        tag.m_128365_(NBT_UPGRADES, upgrades.serializeNBT());
        writeHolo(tag);
        ListTag list = new ListTag();
        for (ItemStack s : jobs) {
            list.add(s.m_41739_(new CompoundTag()));
        }
        tag.m_128365_(NBT_JOBS, list);
    }

    /** 当前队首产物的副本，供客户端渲染全息。 */
    public ItemStack getHoloStack() { return holoStack; }

    /** 同步给客户端渲染用的队首产物副本；队列为空时为空栈。 */
    private ItemStack holoStack = ItemStack.f_41583_;

    private void writeHolo(CompoundTag tag) {
        // An empty hologram writes no key, and readers treat a missing key as an empty stack.
        if (!holoStack.m_41619_()) {
            tag.m_128365_(NBT_HOLO, holoStack.m_41739_(new CompoundTag()));
        }
    }

    /** 把队首产物同步给客户端渲染（仅在物品或标签变化时更新并发送方块更新）。 */
    private void syncHoloStack() {
        ItemStack head = jobs.peekFirst();
        ItemStack target = head == null ? ItemStack.f_41583_ : head.m_41777_();
        // If the item and tag already match, both the assignment and the block update are skipped.
        if (ItemStack.m_41728_(holoStack, target)) return;
        holoStack = target;
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Sends a block update so clients receive the update tag that carries the hologram.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
        }
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // On top of the base tag, the update tag carries only the hologram, not energy, jobs or
        // buffers.
        writeHolo(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag == null) return;
        // The client replaces its hologram from the packet, and a missing key clears it.
        holoStack = tag.m_128441_(NBT_HOLO) ? ItemStack.m_41712_(tag.m_128469_(NBT_HOLO)) : ItemStack.f_41583_;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Energy is read without clamping to capacity; getNeededEnergy and the receive paths
        // handle a counter above it.
        energyFe = tag.m_128454_(NBT_ENERGY);
        progress = tag.m_128451_(NBT_PROGRESS);
        if (tag.m_128441_(NBT_BUFFER)) buffer.deserializeNBT(tag.m_128469_(NBT_BUFFER));
        if (tag.m_128441_(NBT_UPGRADES)) upgrades.deserializeNBT(tag.m_128469_(NBT_UPGRADES));
        // The queue is cleared before reading so a reload does not duplicate jobs, and stacks that
        // read as empty are dropped.
        jobs.clear();
        // 10 = CompoundTag 的 NBT 类型 id
        ListTag list = tag.m_128437_(NBT_JOBS, 10);
        for (int i = 0; i < list.size(); i++) {
            ItemStack s = ItemStack.m_41712_(list.m_128728_(i));
            if (!s.m_41619_()) jobs.addLast(s);
        }
        holoStack = tag.m_128441_(NBT_HOLO) ? ItemStack.m_41712_(tag.m_128469_(NBT_HOLO)) : ItemStack.f_41583_;
        // Recipes may differ after load, so the pattern list is rebuilt on the next query.
        patternsDirty = true;
    }
}
