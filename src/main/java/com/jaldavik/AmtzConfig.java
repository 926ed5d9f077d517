/*
 * Declares the common config, covering energy use, craft time, energy buffer, queue length, recipe
 * output count, per-ingredient candidate expansion and the speed and energy upgrade factors. Each
 * value is defined on one shared builder, frozen into SPEC, and read at runtime through the static
 * getters, which return whatever the loaded config currently holds.
 */
package com.jaldavik;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 模块配置（common 文件 amtz-common.toml）。
 */
public final class AmtzConfig {

    private AmtzConfig() {}

    /**
     * Static fields initialise in textual order, so every define call below runs on this builder
     * before SPEC is built; moving SPEC above a value would leave that value out of the spec.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * A minimum of 0 is allowed, so crafting can be made to cost no energy at all.
     */
    private static final ForgeConfigSpec.IntValue ENERGY_PER_CRAFT = BUILDER
            .comment("每次制造消耗的能量（FE）。1 FE = 2.5 焦耳。")
            .defineInRange("energyPerCraft", 8_000, 0, Integer.MAX_VALUE);

    /**
     * At least 1 tick, so a craft always takes some time; the cap of 1200 is one minute.
     */
    private static final ForgeConfigSpec.IntValue CRAFT_TIME_TICKS = BUILDER
            .comment("每次制造的耗时（tick，20 tick = 1 秒）。")
            .defineInRange("craftTimeTicks", 40, 1, 1200);

    private static final ForgeConfigSpec.IntValue ENERGY_CAPACITY = BUILDER
            .comment("机器内部能量缓存上限（FE）。")
            .defineInRange("energyCapacity", 400_000, 1_000, Integer.MAX_VALUE);

    /**
     * At least 1, so the queue can always hold one job.
     */
    private static final ForgeConfigSpec.IntValue MAX_QUEUE = BUILDER
            .comment("合成任务队列长度上限；队列满时机器视为忙碌，CPU 会暂缓推送。")
            .defineInRange("maxQueue", 64, 1, 4096);

    private static final ForgeConfigSpec.BooleanValue RESPECT_RECIPE_COUNT = BUILDER
            .comment("true 时严格按 TACZ 配方的产物数量产出；false 时始终只产出 1 个。")
            .define("respectRecipeOutputCount", true);

    /**
     * The range 1 to 4096 means every ingredient keeps at least one candidate.
     */
    private static final ForgeConfigSpec.IntValue MAX_INPUT_CANDIDATES = BUILDER
            .comment("每个材料最多展开多少个候选物品。\n"
                    + "TACZ 枪包的材料用的多是物品标签（如 forge:ingots/iron），一个标签可能匹配多个物品；\n"
                    + "这些候选会作为「同一输入槽的可选物品」交给 AE2，AE2 会挑你网络里真正有货的那种。")
            .defineInRange("maxInputCandidatesPerIngredient", 1024, 1, 4096);

    /**
     * A value of 0 turns both upgrade types off.
     */
    private static final ForgeConfigSpec.IntValue MAX_UPGRADES_PER_TYPE = BUILDER
            .comment("每种升级（速度 / 能量）最多生效多少个。")
            .defineInRange("maxUpgradesPerType", 8, 0, 64);

    private static final ForgeConfigSpec.DoubleValue SPEED_BONUS = BUILDER
            .comment("每个速度升级带来的速度加成（0.5 = 速度 +50%）。")
            .defineInRange("speedUpgradeSpeedBonus", 0.5, 0.0, 100.0);

    private static final ForgeConfigSpec.DoubleValue SPEED_ENERGY_PENALTY = BUILDER
            .comment("每个速度升级带来的额外能耗（0.3 = 每件多耗 30% 能量）。")
            .defineInRange("speedUpgradeEnergyPenalty", 0.3, 0.0, 100.0);

    /**
     * Capped at 1.0 so a single upgrade can at most remove the whole cost; the floor below then
     * limits the combined result.
     */
    private static final ForgeConfigSpec.DoubleValue ENERGY_SAVING = BUILDER
            .comment("每个能量升级带来的能耗减免（0.15 = 每件少耗 15% 能量）。")
            .defineInRange("energyUpgradeEnergySaving", 0.15, 0.0, 1.0);

    private static final ForgeConfigSpec.DoubleValue ENERGY_CAPACITY_BONUS = BUILDER
            .comment("每个能量升级带来的缓存上限加成（0.25 = 上限 +25%）。")
            .defineInRange("energyUpgradeCapacityBonus", 0.25, 0.0, 100.0);

    /**
     * The lower bound of 0.01 keeps even this floor above zero.
     */
    private static final ForgeConfigSpec.DoubleValue MIN_ENERGY_FACTOR = BUILDER
            .comment("能耗减免后的最低系数，防止无限趋近于 0。")
            .defineInRange("minimumEnergyFactor", 0.2, 0.01, 1.0);

    /**
     * Must stay the last builder use; this is the object Amtz registers as the COMMON config.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    // ---- 供运行时读取的便捷方法 ----

    public static long energyPerCraft() { return ENERGY_PER_CRAFT.get(); }
    /**
     * Getters read the value on each call, so callers see a reloaded config without keeping copies
     * of their own.
     */
    public static int craftTimeTicks() { return CRAFT_TIME_TICKS.get(); }
    /**
     * Widened to long for energy arithmetic, although the stored value never goes beyond
     * Integer.MAX_VALUE.
     */
    public static long energyCapacity() { return ENERGY_CAPACITY.get(); }
    public static int maxQueue() { return MAX_QUEUE.get(); }
    public static boolean respectRecipeOutputCount() { return RESPECT_RECIPE_COUNT.get(); }
    public static int maxInputCandidatesPerIngredient() { return MAX_INPUT_CANDIDATES.get(); }

    public static int maxUpgradesPerType() { return MAX_UPGRADES_PER_TYPE.get(); }
    public static double speedUpgradeSpeedBonus() { return SPEED_BONUS.get(); }
    public static double speedUpgradeEnergyPenalty() { return SPEED_ENERGY_PENALTY.get(); }
    public static double energyUpgradeEnergySaving() { return ENERGY_SAVING.get(); }
    public static double energyUpgradeCapacityBonus() { return ENERGY_CAPACITY_BONUS.get(); }
    public static double minimumEnergyFactor() { return MIN_ENERGY_FACTOR.get(); }
}
