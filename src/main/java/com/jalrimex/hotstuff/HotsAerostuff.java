/*
 * Registers the mod's blocks, items, block entities, relay menu and creative tab through Create's
 * registrate and NeoForge deferred registers, then hooks both onto the mod event bus in the
 * constructor. Static fields initialize top to bottom, and the static block runs after all of
 * them. That block hooks a redstone crystallization context into Aeronautics by reflection. Common
 * setup later gives the torsion spring its stress impact and capacity on the main thread, and the
 * server-start listener only logs.
 */
package com.jalrimex.hotstuff;

import com.jalrimex.hotstuff.analogspring.AnalogTorsionSpringBlock;
import com.jalrimex.hotstuff.analogspring.AnalogTorsionSpringBlockEntity;
import com.jalrimex.hotstuff.copycatsail.CopycatSailBlock;
import com.jalrimex.hotstuff.copycatsail.CopycatSailBlockEntity;
import com.jalrimex.hotstuff.copycatsail.CopycatSailPlacementHelper;
import com.jalrimex.hotstuff.copycatsail.CopycatSymmetricSailBlock;
import com.jalrimex.hotstuff.linkcasing.CopycatLinkCasingBlock;
import com.jalrimex.hotstuff.linkcasing.CopycatLinkCasingBlockEntity;
import com.jalrimex.hotstuff.linkcasing.CopycatLinkCasingEvents;
import com.jalrimex.hotstuff.linkcasing.LinkCasingBlock;
import com.jalrimex.hotstuff.linkcasing.LinkCasingBlockEntity;
import com.jalrimex.hotstuff.linkrelay.RelayBlock;
import com.jalrimex.hotstuff.linkrelay.RelayBlockEntity;
import com.jalrimex.hotstuff.linkrelay.RelayMenu;
import com.jalrimex.hotstuff.redstonelevitite.RedstoneLevititeBlock;
import com.jalrimex.hotstuff.redstonelevitite.RedstoneLevititeCTBehaviour;
import com.jalrimex.hotstuff.redstonelevitite.RedstoneLevititeCrystalPropagationContext;
import com.mojang.logging.LogUtils;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllSpriteShifts;
import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.content.decoration.encasing.EncasedCTBehaviour;
import com.simibubi.create.foundation.data.CreateRegistrate;
import com.simibubi.create.foundation.data.SharedProperties;
import com.simibubi.create.foundation.item.ItemDescription;
import com.simibubi.create.foundation.item.KineticStats;
import com.simibubi.create.foundation.item.TooltipModifier;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.BlockEntry;

import dev.eriksonn.aeronautics.index.AeroSoundEvents;
import dev.simulated_team.simulated.index.sounds.SimLazySoundType;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.createmod.catnip.lang.FontHelper;
import net.createmod.catnip.placement.PlacementHelpers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * NeoForge finds this class by the MODID value and constructs it, passing the mod event bus and
 * container.
 */
@Mod(HotsAerostuff.MODID)
public class HotsAerostuff {
    public static final String MODID = "hotstuff";

    /**
     * Must be declared above every entry that calls it, because static initializers run in textual
     * order and the entries below call it during class loading.
     */
    public static final CreateRegistrate REGISTRATE = createRegistrate();
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * These vanilla-registry deferred registers hold what registrate does not handle here: the
     * relay's block entity type and its menu.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(BuiltInRegistries.MENU, MODID);

    /**
     * Light level is 10 while POWERED and 0 otherwise. Hardness is 7.0 and blast resistance 20.0.
     * The sound type mixes Aeronautics levitite break and place sounds with vanilla amethyst step,
     * hit and fall, all given as suppliers so nothing is read until the sound is needed.
     */
    public static final BlockEntry<RedstoneLevititeBlock> REDSTONE_LEVITITE = REGISTRATE
            .block("redstone_levitite", RedstoneLevititeBlock::new)
            .properties(p -> p.mapColor(MapColor.COLOR_RED).strength(7.0f, 20.0f).lightLevel(state ->
                state.getValue(RedstoneLevititeBlock.POWERED) ? 10 : 0))
            .properties(p -> p.sound(new SimLazySoundType(1, 1,
                    AeroSoundEvents.LEVITITE_BREAK::event,
                    () -> SoundEvents.AMETHYST_BLOCK_STEP,
                    (AeroSoundEvents.LEVITITE_PLACE)::event,
                    () -> SoundEvents.AMETHYST_BLOCK_HIT,
                    () -> SoundEvents.AMETHYST_BLOCK_FALL)
            ))
            .onRegister(CreateRegistrate.connectedTextures(() -> new RedstoneLevititeCTBehaviour()))
            .item()
            .build()
            .register();

    public static final BlockEntry<RelayBlock> LINK_RELAY = REGISTRATE
            .block("link_relay", RelayBlock::new)
            .properties(p -> p.mapColor(MapColor.STONE).strength(1.5f, 1.5f).requiresCorrectToolForDrops())
            .item()
            .build()
            .register();

    /**
     * The supplier calls LINK_RELAY.get() only when the block entity type registry fires, after
     * blocks exist. build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RelayBlockEntity>> RELAY_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("relay_block_entity", () -> BlockEntityType.Builder.of(
                    RelayBlockEntity::new, LINK_RELAY.get()).build(null));

    /**
     * IMenuTypeExtension.create builds a menu type whose client factory also receives the extra
     * buffer written when the menu is opened, so RelayMenu::new must accept that buffer.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<RelayMenu>> RELAY_MENU =
            MENUS.register("relay_menu", () -> IMenuTypeExtension.create(RelayMenu::new));

    /**
     * Starts from Create's shared stone properties. noOcclusion keeps neighbouring faces rendered
     * next to the spring.
     */
    public static final BlockEntry<AnalogTorsionSpringBlock> ANALOG_TORSION_SPRING = REGISTRATE
            .block("analog_torsion_spring", AnalogTorsionSpringBlock::new)
            .initialProperties(SharedProperties::stone)
            .properties(p -> p.noOcclusion())
            .item()
            .build()
            .register();

    /**
     * This block entity type is valid only on the torsion spring block.
     */
    public static final BlockEntityEntry<AnalogTorsionSpringBlockEntity> ANALOG_TORSION_SPRING_BLOCK_ENTITY =
            REGISTRATE.blockEntity("analog_torsion_spring", AnalogTorsionSpringBlockEntity::new)
                    .validBlocks(ANALOG_TORSION_SPRING)
                    .register();

    public static final BlockEntry<CopycatSailBlock> COPYCAT_SAIL = REGISTRATE
            .block("copycat_sail", CopycatSailBlock::new)
            .properties(prop -> prop.mapColor(MapColor.WOOL).strength(2.0f).sound(SoundType.SCAFFOLDING))
            .item()
            .build()
            .register();

    public static final BlockEntry<CopycatSymmetricSailBlock> COPYCAT_SYMMETRIC_SAIL = REGISTRATE
            .block("copycat_symmetric_sail", CopycatSymmetricSailBlock::new)
            .properties(prop -> prop.mapColor(MapColor.WOOL).strength(2.0f).sound(SoundType.SCAFFOLDING))
            .item()
            .build()
            .register();

    /**
     * One block entity type serves both sail variants, so code reading it cannot tell them apart
     * by type alone.
     */
    public static final BlockEntityEntry<CopycatSailBlockEntity> COPYCAT_SAIL_BE =
            REGISTRATE.blockEntity("copycat_sail", CopycatSailBlockEntity::new)
                    .validBlocks(COPYCAT_SAIL, COPYCAT_SYMMETRIC_SAIL)
                    .register();

    /**
     * Holds the id returned by PlacementHelpers.register. The helper is registered as soon as this
     * class loads.
     */
    public static final int COPYCAT_SAIL_PLACEMENT_HELPER = PlacementHelpers.register(new CopycatSailPlacementHelper());

    /**
     * Properties are copied from Create's redstone_link, looked up by id at build time. No .item()
     * call is made, so no block item is registered for this casing, and neither of the other link
     * casings gets one.
     */
    public static final BlockEntry<CopycatLinkCasingBlock> COPYCAT_LINK_CASING = REGISTRATE
            .block("copycat_link_casing", CopycatLinkCasingBlock::new)
            .initialProperties(() -> BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("create", "redstone_link")))
            .properties(p -> p.noOcclusion())
            .register();

    public static final BlockEntityEntry<CopycatLinkCasingBlockEntity> COPYCAT_LINK_CASING_BE =
            REGISTRATE.blockEntity("copycat_link_casing", CopycatLinkCasingBlockEntity::new)
                    .validBlocks(COPYCAT_LINK_CASING)
                    .register();

    /**
     * Casing connectivity and the connected-texture behaviour both use the andesite casing sprite
     * shift, so this block joins textures with andesite casing.
     */
    public static final BlockEntry<LinkCasingBlock> ANDESITE_LINK_CASING = REGISTRATE
            .block("andesite_link_casing", LinkCasingBlock::new)
            .initialProperties(() -> AllBlocks.ANDESITE_CASING.get())
            .properties(p -> p.noOcclusion())
            .onRegister(CreateRegistrate.casingConnectivity((block, cc) -> cc.makeCasing(block, AllSpriteShifts.ANDESITE_CASING)))
            .onRegister(CreateRegistrate.connectedTextures(() -> new EncasedCTBehaviour(AllSpriteShifts.ANDESITE_CASING)))
            .register();

    /**
     * Same setup as the andesite variant, but keyed to the brass casing sprite shift.
     */
    public static final BlockEntry<LinkCasingBlock> BRASS_LINK_CASING = REGISTRATE
            .block("brass_link_casing", LinkCasingBlock::new)
            .initialProperties(() -> AllBlocks.BRASS_CASING.get())
            .properties(p -> p.noOcclusion())
            .onRegister(CreateRegistrate.casingConnectivity((block, cc) -> cc.makeCasing(block, AllSpriteShifts.BRASS_CASING)))
            .onRegister(CreateRegistrate.connectedTextures(() -> new EncasedCTBehaviour(AllSpriteShifts.BRASS_CASING)))
            .register();

    /**
     * Both link casings share this block entity type.
     */
    public static final BlockEntityEntry<LinkCasingBlockEntity> LINK_CASING_BE =
            REGISTRATE.blockEntity("link_casing", LinkCasingBlockEntity::new)
                    .validBlocks(ANDESITE_LINK_CASING, BRASS_LINK_CASING)
                    .register();

    /**
     * The title key resolves to "itemGroup.hotstuff". The icon is the link relay item. The display
     * list is explicit, so only the five items accepted below appear in this tab.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> HOTSTUFF_TAB =
            CREATIVE_MODE_TABS.register("hotstuff_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup." + MODID))
                    .icon(() -> LINK_RELAY.asItem().getDefaultInstance())
                    .displayItems((params, output) -> {
                        output.accept(REDSTONE_LEVITITE.asItem());
                        output.accept(LINK_RELAY.asItem());
                        output.accept(COPYCAT_SAIL.asItem());
                        output.accept(COPYCAT_SYMMETRIC_SAIL.asItem());
                        output.accept(ANALOG_TORSION_SPRING.asItem());
                    })
                    .build());

    static {
        // The cast picks the ResourceKey overload for the null argument. createRegistrate already
        // makes the same call.
        REGISTRATE.defaultCreativeTab((ResourceKey<CreativeModeTab>) null);

        // Registers the redstone crystallization context with Aeronautics through reflection
        try {
            // The class is looked up by name at runtime, so this file needs no compile-time
            // reference to it.
            Class<?> clazz = Class.forName("dev.eriksonn.aeronautics.index.AeroLevititeBlendPropagationContexts");
            Method create = clazz.getMethod("create", String.class, Supplier.class);
            // create is invoked with a null receiver, so it must be static. It takes a String id
            // and a Supplier, which builds a fresh context each time it is called.
            create.invoke(null, "hotstuff_redstone", (Supplier<Object>) RedstoneLevititeCrystalPropagationContext::new);
        } catch (Exception e) {
            // Any failure is rethrown unchecked from the static block, such as a missing class, a
            // missing method or an exception inside create. This aborts class initialization and
            // therefore mod loading.
            throw new RuntimeException("Failed to register Redstone Levitite crystallization context", e);
        }
    }

    public HotsAerostuff(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);

        // Registrate's listeners go onto the mod bus so its entries are created when the registry
        // events fire.
        REGISTRATE.registerEventListeners(modEventBus);
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);

        // Registering a Class subscribes only its static @SubscribeEvent methods, while
        // registering this instance on the next line subscribes the instance method
        // onServerStarting.
        NeoForge.EVENT_BUS.register(CopycatLinkCasingEvents.class);
        NeoForge.EVENT_BUS.register(this);

        // Config.SPEC is loaded as the common config for this mod.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /**
     * Each registrate item gets a tooltip with Create's standard description palette, followed by
     * kinetic stats. mapNull lets the chain skip the stats part for items where
     * KineticStats.create yields null.
     */
    private static CreateRegistrate createRegistrate() {
        CreateRegistrate registrate = CreateRegistrate.create(MODID).defaultCreativeTab((ResourceKey<CreativeModeTab>) null);
        registrate.setTooltipModifierFactory(
                item -> new ItemDescription.Modifier(item, FontHelper.Palette.STANDARD_CREATE)
                        .andThen(TooltipModifier.mapNull(KineticStats.create(item)))
        );
        return registrate;
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers the stress registrations until after the parallel setup stage,
        // running them on the main thread.
        event.enqueueWork(() -> {
            // The spring gets a constant stress impact of 16.0 and a stress capacity of 8.0, both
            // returned by suppliers.
            BlockStressValues.IMPACTS.register(ANALOG_TORSION_SPRING.get(), () -> 16.0);
            BlockStressValues.CAPACITIES.register(ANALOG_TORSION_SPRING.get(), () -> 8.0);
        });
        LOGGER.info("Hot's Aerostuff common setup");
    }

    /**
     * Subscribed through NeoForge.EVENT_BUS.register(this) in the constructor. It only logs.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("Hot's Aerostuff server starting");
    }
}
