/*
 * Entry point of the mod: the constructor runs once at load and wires everything up. It attaches
 * the deferred registries and client setup to the mod event bus, registers an AE2 pattern decoder
 * so AE2 can read this mod's patterns, registers the common config spec, and subscribes the
 * instance to the global Forge bus.
 */
package com.jaldavik;

import appeng.api.crafting.PatternDetailsHelper;

import com.jaldavik.client.ClientSetup;
import com.jaldavik.util.AmtzPatternDecoder;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * 模组主类：注册方块 / 物品 / 菜单、客户端设置、AE2 样板解码器与配置。
 */
@Mod(Amtz.MOD_ID)
public class Amtz {

    public static final String MOD_ID = "amtz";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Amtz() {
        // Deferred registers and setup listeners must be attached to this mod-specific bus during
        // construction, otherwise their registry and setup events are never delivered.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModRegistry.register(modBus);
        ClientSetup.register(modBus);

        // 注册 AE2 样板解码器
        PatternDetailsHelper.registerDecoder(new AmtzPatternDecoder());

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AmtzConfig.SPEC);
        MinecraftForge.EVENT_BUS.register(this);
    }

}
