// Stand-in for Minecraft's client Main: the stand-in game's launcher; loads the mods as FML does, prints what they registered, then keeps the integrated world and reads commands.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.Create;
import com.simibubi.create.api.schematic.requirement.SpecialBlockItemRequirement;
import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.foundation.block.connected.ConnectedTextureBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import dev.eriksonn.aeronautics.Aeronautics;
import dev.eriksonn.aeronautics.index.AeroLevititeBlendPropagationContexts;
import dev.simulated_team.simulated.Simulated;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.DoubleSupplier;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class Main {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final String MOD = Type.getDescriptor(Mod.class);
    private static final String SUBSCRIBER = Type.getDescriptor(EventBusSubscriber.class);
    private static final List<Registry<?>> REGISTRATION_ORDER = List.of(BuiltInRegistries.SOUND_EVENT,
            BuiltInRegistries.FLUID, BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.PARTICLE_TYPE,
            BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU, BuiltInRegistries.CREATIVE_MODE_TAB);
    private static final Direction[] SIDES = {null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
    private static Main game;
    private final List<int[]> buttonClicks = new ArrayList<>();
    private int mouseX = -1, mouseY = -1;

    private final List<IEventBus> buses = new ArrayList<>();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Set<ModelResourceLocation> additionalModels = new LinkedHashSet<>();
    private final Map<ModelResourceLocation, BakedModel> wrappedModels = new LinkedHashMap<>();
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = Map.of();

    public ServerLevel serverLevel;
    public ClientLevel clientLevel;
    public ServerPlayer serverPlayer;
    public LocalPlayer player;

    /**
     * The args are ignored here, unlike Minecraft's own Main, which parses launch options such as
     * the username, the game directory and the window size before it starts the client and its
     * render loop; this one builds the mods and the world once and then returns when standard
     * input runs out.
     */
    public static void main(String[] args) throws Exception {
        load(System.out).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    public static synchronized Main load(PrintStream out) throws Exception {
        if (game == null) {
            Main loading = new Main();
            loading.start();
            game = loading;
        }
        game.printRegistrations(out);
        return game;
    }

    private static IEventBus modBus() {
        return BusBuilder.builder().markerType(IModBusEvent.class).build();
    }

    private void start() throws Exception {
        Bootstrap.bootStrap();
        IEventBus createBus = modBus();
        IEventBus simulatedBus = modBus();
        IEventBus aeronauticsBus = modBus();
        buses.addAll(List.of(createBus, simulatedBus, aeronauticsBus));
        Create.init(createBus);
        Simulated.init(simulatedBus);
        Aeronautics.init(aeronauticsBus);
        for (URL toml : Collections.list(ClassLoader.getSystemResources(MODS_TOML))) {
            loadMods(toml);
        }

        for (Registry<?> registry : REGISTRATION_ORDER) {
            postOnEachBus(bus -> new RegisterEvent(registry.key(), registry));
        }
        runSetup(postOnEachBus(bus -> new FMLCommonSetupEvent()));
        runSetup(postOnEachBus(bus -> new FMLClientSetupEvent()));

        ModelManager modelManager = Minecraft.getInstance().getModelManager();
        postOnEachBus(bus -> new ModelEvent.RegisterAdditional(additionalModels));
        Map<ModelResourceLocation, BakedModel> baked = modelManager.bakeModels(additionalModels);
        Map<ModelResourceLocation, BakedModel> plain = new HashMap<>(baked);
        postOnEachBus(bus -> new ModelEvent.ModifyBakingResult(baked));
        baked.forEach((location, model) -> {
            if (model != plain.get(location)) {
                wrappedModels.put(location, model);
            }
        });
        modelManager.setModels(baked);
        postOnEachBus(bus -> new RegisterMenuScreensEvent());
        postOnEachBus(bus -> new RegisterColorHandlersEvent.Block(Minecraft.getInstance().getBlockColors()));
        postOnEachBus(bus -> new RegisterClientExtensionsEvent());
        postOnEachBus(bus -> new EntityRenderersEvent.RegisterRenderers());
        renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());

        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        createWorld();
    }

    private void createWorld() {
        serverLevel = new ServerLevel();
        clientLevel = new ClientLevel();
        serverLevel.client = clientLevel;
        serverPlayer = new ServerPlayer(serverLevel);
        player = new LocalPlayer(clientLevel);
        for (Player p : players()) {
            p.setPos(0.5, 64, -5.5);
            p.setYRot(0);
        }
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().level = clientLevel;
        Minecraft.getInstance().gameMode = new MultiPlayerGameMode();
        Minecraft.getInstance().gameMode.buttonClickPacket = (containerId, id) -> buttonClicks.add(new int[] {containerId, id});
    }

    private List<Player> players() {
        return List.of(serverPlayer, player);
    }

    public void run(BufferedReader in, PrintStream out) throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            try {
                command(line.split("\\s+"), out);
            } catch (BadLine e) {
                out.println("error: " + e.getMessage());
            } catch (Exception e) {
                out.println("error: " + e);
            }
            syncMenuData();
            for (Level level : List.of(clientLevel, serverLevel)) {
                level.effects.forEach(effect -> out.println((level.isClientSide ? "client: " : "server: ") + effect));
                level.effects.clear();
            }
        }
    }

    private void command(String[] w, PrintStream out) {
        switch (w[0]) {
            case "place" -> place(w, out);
            case "hold" -> hold(w);
            case "use" -> use(w, out);
            case "break" -> breakBlock(w, out);
            case "power" -> power(w);
            case "tick" -> tick(w);
            case "look" -> look(w, out);
            case "mode" -> mode(w);
            case "sneak" -> sneak(w);
            case "reload" -> reload(out);
            case "render" -> render(w, out);
            case "speed" -> speed(w);
            case "carry" -> carry(w);
            case "click" -> click(w, out);
            case "mouse" -> mouse(w, out);
            case "shot" -> shot(w, out);
            default -> throw new BadLine("unknown command " + w[0]);
        }
    }

    private void place(String[] w, PrintStream out) {
        BlockPos pos = pos(w);
        Item item = item(w, 4);
        Direction face = face(w, 5);
        if (!(item instanceof BlockItem)) {
            throw new BadLine(w[4] + " is not a block item");
        }
        if (!serverPlayer.getMainHandItem().is(item)) {
            serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        }
        UseOnContext context = new UseOnContext(serverPlayer, InteractionHand.MAIN_HAND, hit(pos, face));
        BlockPos target = new BlockPlaceContext(context).getClickedPos();
        InteractionResult result = item.useOn(context);
        out.println("server: " + result + (result.consumesAction() ? " " + serverLevel.getBlockState(target) + " at " + Level.at(target) : ""));
        copyInventory();
    }

    private void hold(String[] w) {
        InteractionHand hand = either(w, 1, "main", "off") ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        Item item = item(w, 2);
        int count = w.length > 3 ? number(w, 3, "N") : 1;
        for (Player p : players()) {
            ItemStack stack = new ItemStack(item, count);
            p.setItemInHand(hand, stack.isEmpty() ? ItemStack.EMPTY : stack);
        }
    }

    private void use(String[] w, PrintStream out) {
        BlockPos pos = pos(w);
        Direction face = face(w, 4);
        int slot = w.length > 5 ? number(w, 5, "SLOT") : 0;
        if (slot < 0 || slot > 2) {
            throw new BadLine("SLOT is 1 or 2, not " + slot);
        }
        out.println("client: " + click(player, clientLevel, pos, face, slot));
        AbstractContainerMenu before = serverPlayer.containerMenu;
        Map<Item, Integer> had = counts();
        out.println("server: " + click(serverPlayer, serverLevel, pos, face, slot));
        Map<Item, Integer> has = counts();
        Stream.concat(had.keySet().stream(), has.keySet().stream()).distinct().forEach(i -> {
            int a = had.getOrDefault(i, 0), b = has.getOrDefault(i, 0);
            if (a != b) {
                serverLevel.effects.add("inventory " + BuiltInRegistries.ITEM.getKey(i) + " " + a + " -> " + b);
            }
        });
        copyInventory();
        if (serverPlayer.containerMenu != null && serverPlayer.containerMenu != before) {
            openClientMenu(serverPlayer.containerMenu.getType(), out);
        }
    }

    private static InteractionResult click(Player p, Level level, BlockPos pos, Direction face, int slot) {
        InteractionResult result = InteractionResult.PASS;
        for (InteractionHand hand : InteractionHand.values()) {
            result = click(p, level, pos, face, slot, hand);
            if (result.consumesAction() || result == InteractionResult.FAIL) {
                break;
            }
        }
        return result;
    }

    private static InteractionResult click(Player p, Level level, BlockPos pos, Direction face, int slot, InteractionHand hand) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, hand, pos));
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        ItemStack stack = p.getItemInHand(hand);
        BlockHitResult hit = hit(pos, face);
        if (slot > 0 && level.getBlockEntity(pos) instanceof SmartBlockEntity smart && smart.getBehaviour(LinkBehaviour.TYPE) != null) {
            LinkBehaviour link = smart.getBehaviour(LinkBehaviour.TYPE);
            hit = new BlockHitResult(link.slotCenter(slot == 1), face, pos, false);
            if (link.testHit(slot == 1, hit.getLocation())) {
                link.setFrequency(slot == 1, stack.copy());
                return InteractionResult.SUCCESS;
            }
        }
        if (!p.isShiftKeyDown() || p.getMainHandItem().isEmpty() && p.getOffhandItem().isEmpty()) {
            BlockState state = level.getBlockState(pos);
            ItemInteractionResult itemResult = state.useItemOn(stack, level, p, hand, hit);
            if (itemResult != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
                return itemResult.result();
            }
            InteractionResult result = state.useWithoutItem(level, p, hit);
            if (result.consumesAction()) {
                return result;
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(p, hand, hit));
    }

    private Map<Item, Integer> counts() {
        Map<Item, Integer> counts = new LinkedHashMap<>();
        Inventory inventory = serverPlayer.getInventory();
        Stream.concat(inventory.items.stream(), inventory.offhand.stream()).filter(s -> !s.isEmpty())
                .forEach(s -> counts.merge(s.getItem(), s.getCount(), Integer::sum));
        return counts;
    }

    private void copyInventory() {
        Inventory from = serverPlayer.getInventory(), to = player.getInventory();
        for (int i = 0; i < from.items.size(); i++) {
            to.items.set(i, from.items.get(i).copy());
        }
        to.offhand.set(0, from.offhand.get(0).copy());
        to.selected = from.selected;
    }

    private <T extends AbstractContainerMenu> void openClientMenu(MenuType<T> type, PrintStream out) {
        T menu = type.create(serverPlayer.containerMenu.containerId, player.getInventory(), serverPlayer.lastMenuData);
        player.containerMenu = menu;
        MenuScreens.ScreenConstructor<T, ?> screen = MenuScreens.getConstructor(type);
        if (screen != null) {
            Minecraft.getInstance().setScreen(screen.create(menu, player.getInventory(), serverPlayer.lastMenuTitle));
        }
        out.println("menu: " + BuiltInRegistries.MENU.getKey(type) + " \"" + serverPlayer.lastMenuTitle.getString() + "\""
                + (screen == null ? "" : ", screen " + Minecraft.getInstance().screen.getClass().getSimpleName()));
    }

    private void syncMenuData() {
        AbstractContainerMenu from = serverPlayer.containerMenu, to = player.containerMenu;
        if (from != null && to != null && from.containerId == to.containerId) {
            for (int i = 0; i < Math.min(from.getDataCount(), to.getDataCount()); i++) {
                to.setData(i, from.getData(i));
            }
        }
    }

    private void breakBlock(String[] w, PrintStream out) {
        BlockPos pos = pos(w);
        BlockState state = serverLevel.getBlockState(pos), seen = clientLevel.getBlockState(pos);
        if (state.isAir()) {
            throw new BadLine("no block at " + Level.at(pos));
        }
        if (!IClientBlockExtensions.of(seen).addDestroyEffects(seen, clientLevel, pos, Minecraft.getInstance().particleEngine)) {
            clientLevel.effects.add("destroy particles " + seen + " at " + Level.at(pos));
        }
        BlockEntity blockEntity = serverLevel.getBlockEntity(pos);
        state = state.getBlock().playerWillDestroy(serverLevel, pos, state, serverPlayer);
        if (!serverPlayer.isCreative()) {
            List<ItemStack> drops = serverPlayer.hasCorrectToolForDrops(state)
                    ? Block.getDrops(state, serverLevel, pos, blockEntity, serverPlayer, serverPlayer.getMainHandItem()) : List.of();
            out.println("drops: " + (drops.isEmpty() ? "none" : drops.stream().map(String::valueOf).collect(Collectors.joining(", "))));
        }
        serverLevel.removeBlock(pos, false);
    }

    private void power(String[] w) {
        serverLevel.setPowerSource(pos(w), number(w, 4, "N"));
    }

    private void tick(String[] w) {
        for (int i = w.length > 1 ? number(w, 1, "N") : 1; i > 0; i--) {
            serverLevel.tick();
            clientLevel.tick();
        }
    }

    private void look(String[] w, PrintStream out) {
        BlockPos pos = pos(w);
        look("server", serverLevel, serverPlayer, pos, out);
        look("client", clientLevel, player, pos, out);
    }

    private static void look(String side, Level level, Player p, BlockPos pos, PrintStream out) {
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        SoundType sound = state.getSoundType(level, pos, p);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        out.println(side + ": " + state + ", light " + state.getLightEmission(level, pos)
                + ", pick " + block.getCloneItemStack(level, pos, state)
                + ", sound " + sound.getPlaceSound().getLocation() + " " + sound.getBreakSound().getLocation()
                + ", resistance " + block.getExplosionResistance(state, level, pos, null)
                + ", progress " + state.getDestroyProgress(p, level, pos)
                + (block instanceof SpecialBlockItemRequirement special ? ", schematic " + special.getRequiredItems(state, blockEntity) : "")
                + (blockEntity == null ? "" : ", nbt " + blockEntity.saveWithFullMetadata(level.registryAccess())));
    }

    private void render(String[] w, PrintStream out) {
        BlockPos pos = pos(w);
        BlockState state = clientLevel.getBlockState(pos);
        BakedModel model = Minecraft.getInstance().getModelManager().getModel(ModelManager.stateToModelLocation(state));
        BlockEntity blockEntity = clientLevel.getBlockEntity(pos);
        ModelData data = model.getModelData(clientLevel, pos, state, blockEntity == null ? ModelData.EMPTY : blockEntity.getModelData());
        out.println("model " + model.getClass().getSimpleName() + " for " + state);
        Set<RenderType> drawn = new LinkedHashSet<>();
        model.getRenderTypes(state, clientLevel.random, data).forEach(drawn::add);
        for (RenderType layer : ItemBlockRenderTypes.getRenderLayers(state)) {
            if (!drawn.contains(layer)) {
                out.println("layer " + layer + ": not drawn");
            }
        }
        for (RenderType layer : drawn) {
            List<String> quads = new ArrayList<>();
            for (Direction side : SIDES) {
                for (BakedQuad quad : model.getQuads(state, side, clientLevel.random, data, layer)) {
                    quads.add((side == null ? "none" : side.getSerializedName()) + ": " + describe(quad, state, pos));
                }
            }
            out.println("layer " + layer + ": " + (quads.isEmpty() ? "no quads" : quads.size() + " quads"));
            quads.forEach(quad -> out.println("  " + quad));
        }
        ConnectedTextureBehaviour ct = ConnectedTextureBehaviour.REGISTERED.get(state.getBlock());
        if (ct != null) {
            out.println("ct shift " + ct.getShift(state, Direction.UP, null));
        }
        BlockEntityRenderer renderer = blockEntity == null ? null : renderers.get(blockEntity.getType());
        if (renderer != null) {
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            renderer.render(blockEntity, 0, new PoseStack(), buffers, 0xF000F0, 0);
            out.println("renderer " + renderer.getClass().getSimpleName() + " drew " + buffers.drawn.size());
            buffers.drawn.forEach(line -> out.println("  " + line));
        }
    }

    private String describe(BakedQuad quad, BlockState state, BlockPos pos) {
        int[] v = quad.getVertices();
        float[] min = {1e9f, 1e9f, 1e9f};
        float[] max = {-1e9f, -1e9f, -1e9f};
        for (int i = 0; i < 4; i++) {
            for (int a = 0; a < 3; a++) {
                float c = Float.intBitsToFloat(v[i * 8 + a]);
                min[a] = Math.min(min[a], c);
                max[a] = Math.max(max[a], c);
            }
        }
        String tint = quad.getTintIndex() < 0 ? "" : " tint " + quad.getTintIndex() + " colour "
                + String.format("#%06X", Minecraft.getInstance().getBlockColors().getColor(state, clientLevel, pos, quad.getTintIndex()) & 0xFFFFFF);
        return quad.getDirection().getSerializedName() + " " + quad.getSprite() + String.format(" [%s..%s, %s..%s, %s..%s]",
                min[0], max[0], min[1], max[1], min[2], max[2]) + tint + (v[6] == 0 ? "" : String.format(" light %06X", v[6]));
    }

    private void speed(String[] w) {
        if (!(serverLevel.getBlockEntity(pos(w)) instanceof KineticBlockEntity kinetic)) {
            throw new BadLine("no kinetic block entity at " + w[1] + " " + w[2] + " " + w[3]);
        }
        kinetic.setSpeed(number(w, 4, "RPM"));
        kinetic.sendData();
    }

    private void mode(String[] w) {
        boolean creative = either(w, 1, "creative", "survival");
        players().forEach(p -> p.getAbilities().instabuild = creative);
    }

    private void sneak(String[] w) {
        boolean on = either(w, 1, "on", "off");
        players().forEach(p -> p.setShiftKeyDown(on));
    }

    private AbstractContainerMenu openMenu() {
        if (player.containerMenu == null || serverPlayer.containerMenu == null) {
            throw new BadLine("no menu is open");
        }
        return player.containerMenu;
    }

    private void carry(String[] w) {
        Item item = item(w, 1);
        int count = w.length > 2 ? number(w, 2, "N") : 1;
        openMenu();
        for (Player p : players()) {
            ItemStack stack = new ItemStack(item, count);
            p.containerMenu.setCarried(stack.isEmpty() ? ItemStack.EMPTY : stack);
        }
    }

    private void click(String[] w, PrintStream out) {
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(openMenu().containerId, number(w, 1, "ID"));
        deliverButtonClicks(out);
    }

    private void deliverButtonClicks(PrintStream out) {
        for (int[] click : buttonClicks) {
            AbstractContainerMenu menu = serverPlayer.containerMenu;
            boolean done = menu != null && menu.containerId == click[0] && menu.clickMenuButton(serverPlayer, click[1]);
            StringJoiner data = new StringJoiner(" ", ", data ", "");
            for (int i = 0; menu != null && i < menu.getDataCount(); i++) {
                data.add(String.valueOf(menu.getData(i)));
            }
            out.println("server: button " + click[1] + (done ? " done" : " refused") + data);
        }
        buttonClicks.clear();
    }

    private Screen screen() {
        if (Minecraft.getInstance().screen == null) {
            throw new BadLine("no screen is open");
        }
        return Minecraft.getInstance().screen;
    }

    private GuiGraphics draw(Screen screen) {
        Window window = Minecraft.getInstance().getWindow();
        GuiGraphics graphics = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        screen.render(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    private void mouse(String[] w, PrintStream out) {
        Screen screen = screen();
        int x = number(w, 1, "X"), y = number(w, 2, "Y"), button = number(w, 3, "BUTTON");
        mouseX = x;
        mouseY = y;
        draw(screen);
        out.println("client: " + (screen.mouseClicked(x, y, button) ? "clicked" : "nothing there"));
        deliverButtonClicks(out);
    }

    private void shot(String[] w, PrintStream out) {
        Screen screen = screen();
        File file = new File(arg(w, 1, "FILE"));
        if (w.length > 3) {
            mouseX = number(w, 2, "X");
            mouseY = number(w, 3, "Y");
        }
        try {
            ImageIO.write(draw(screen).getImage(), "png", file);
        } catch (IOException e) {
            throw new BadLine("cannot write " + file + ": " + e.getMessage());
        }
        out.println("shot " + file + ": " + screen.getClass().getSimpleName() + ", pointer at " + mouseX + " " + mouseY);
    }

    private void reload(PrintStream out) {
        players().forEach(p -> p.containerMenu = null);
        Minecraft.getInstance().setScreen(null);
        RegistryAccess registries = serverLevel.registryAccess();
        Map<BlockPos, CompoundTag> saved = new LinkedHashMap<>();
        for (BlockEntity blockEntity : serverLevel.getAllBlockEntities()) {
            saved.put(blockEntity.getBlockPos(), blockEntity.saveWithFullMetadata(registries));
            serverLevel.removeBlockEntity(blockEntity.getBlockPos());
        }
        saved.forEach((pos, tag) -> {
            BlockEntity loaded = BlockEntity.loadStatic(pos, serverLevel.getBlockState(pos), tag, registries);
            if (loaded != null) {
                serverLevel.setBlockEntity(loaded);
            }
        });
        for (BlockEntity loaded : serverLevel.getAllBlockEntities()) {
            BlockEntity copy = loaded.getType().create(loaded.getBlockPos(), clientLevel.getBlockState(loaded.getBlockPos()));
            if (copy != null) {
                clientLevel.setBlockEntity(copy);
                copy.handleUpdateTag(loaded.getUpdateTag(registries), clientLevel.registryAccess());
            }
        }
        out.println("reloaded " + saved.size() + " block entities");
    }

    private static final class BadLine extends RuntimeException {
        BadLine(String why) {
            super(why);
        }
    }

    private static String arg(String[] w, int i, String name) {
        if (i >= w.length) {
            throw new BadLine(w[0] + " needs " + name);
        }
        return w[i];
    }

    private static int number(String[] w, int i, String name) {
        try {
            return Integer.parseInt(arg(w, i, name));
        } catch (NumberFormatException e) {
            throw new BadLine(name + " is not a number: " + w[i]);
        }
    }

    private static BlockPos pos(String[] w) {
        return new BlockPos(number(w, 1, "X"), number(w, 2, "Y"), number(w, 3, "Z"));
    }

    private static Item item(String[] w, int i) {
        ResourceLocation id;
        try {
            id = ResourceLocation.parse(arg(w, i, "ID"));
        } catch (IllegalArgumentException e) {
            throw new BadLine(e.getMessage());
        }
        if (!BuiltInRegistries.ITEM.containsKey(id)) {
            throw new BadLine("unknown item " + id);
        }
        return BuiltInRegistries.ITEM.get(id);
    }

    private static Direction face(String[] w, int i) {
        Direction face = i < w.length ? Direction.byName(w[i]) : Direction.UP;
        if (face == null) {
            throw new BadLine("unknown face " + w[i]);
        }
        return face;
    }

    private static boolean either(String[] w, int i, String yes, String no) {
        String word = arg(w, i, yes + "|" + no);
        if (!word.equals(yes) && !word.equals(no)) {
            throw new BadLine(w[0] + " " + yes + "|" + no + ", not " + word);
        }
        return word.equals(yes);
    }

    private static BlockHitResult hit(BlockPos pos, Direction face) {
        Vec3 center = Vec3.atCenterOf(pos);
        return new BlockHitResult(center.add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
    }

    private <E extends Event> List<E> postOnEachBus(Function<IEventBus, E> event) {
        List<E> posted = new ArrayList<>();
        for (IEventBus bus : buses) {
            posted.add(bus.post(event.apply(bus)));
        }
        return posted;
    }

    private static void runSetup(List<? extends ParallelDispatchEvent> events) {
        events.forEach(ParallelDispatchEvent::runEnqueuedWork);
    }

    private void loadMods(URL toml) throws Exception {
        List<ClassNode> annotated;
        if (toml.getProtocol().equals("jar")) {
            Path jar = Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI());
            try (FileSystem fs = FileSystems.newFileSystem(jar)) {
                annotated = scan(fs.getPath("/"));
            }
        } else {
            annotated = scan(Path.of(toml.toURI()).getParent().getParent());
        }
        for (String modId : modIds(toml)) {
            IEventBus bus = modBus();
            ModContainer container = new ModContainer(modId);
            buses.add(bus);
            mods.put(modId, container);
            for (ClassNode node : annotated) {
                Map<String, Object> mod = annotation(node, MOD);
                if (mod != null && modId.equals(mod.get("value")) && onThisSide(mod.get("dist"))) {
                    construct(node.name, bus, container);
                }
            }
            for (ClassNode node : annotated) {
                Map<String, Object> subscriber = annotation(node, SUBSCRIBER);
                if (subscriber != null && modId.equals(subscriber.getOrDefault("modid", modId)) && onThisSide(subscriber.get("value"))) {
                    boolean onModBus = subscriber.get("bus") instanceof String[] target && target[1].equals("MOD");
                    (onModBus ? bus : NeoForge.EVENT_BUS).register(Class.forName(Type.getObjectType(node.name).getClassName()));
                }
            }
        }
    }

    private static List<String> modIds(URL toml) throws Exception {
        List<String> ids = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher m = MOD_ID.matcher(line);
                if (m.find()) {
                    ids.add(m.group(1));
                }
            }
        }
        return ids;
    }

    private static List<ClassNode> scan(Path root) throws Exception {
        List<ClassNode> annotated = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                if (annotation(node, MOD) != null || annotation(node, SUBSCRIBER) != null) {
                    annotated.add(node);
                }
            }
        }
        return annotated;
    }

    private static Map<String, Object> annotation(ClassNode node, String descriptor) {
        for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
            if (annotation.desc.equals(descriptor)) {
                Map<String, Object> values = new HashMap<>();
                List<Object> pairs = annotation.values == null ? List.of() : annotation.values;
                for (int i = 0; i < pairs.size(); i += 2) {
                    values.put((String) pairs.get(i), pairs.get(i + 1));
                }
                return values;
            }
        }
        return null;
    }

    private static boolean onThisSide(Object dists) {
        if (dists == null) {
            return true;
        }
        for (Object dist : (List<?>) dists) {
            if (((String[]) dist)[1].equals(FMLEnvironment.dist.name())) {
                return true;
            }
        }
        return false;
    }

    private static void construct(String internalName, IEventBus bus, ModContainer container) throws Exception {
        Class<?> modClass = Class.forName(Type.getObjectType(internalName).getClassName());
        Constructor<?>[] constructors = modClass.getConstructors();
        if (constructors.length != 1) {
            throw new IllegalStateException(modClass + " needs exactly one public constructor");
        }
        Class<?>[] types = constructors[0].getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) {
                args[i] = bus;
            } else if (types[i] == ModContainer.class) {
                args[i] = container;
            } else if (types[i] == Dist.class) {
                args[i] = FMLEnvironment.dist;
            } else {
                throw new IllegalStateException(modClass + " has a constructor argument the loader cannot give: " + types[i]);
            }
        }
        try {
            constructors[0].newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod class " + modClass.getName(), e.getCause());
        }
    }

    private boolean isModEntry(ResourceLocation id) {
        return mods.containsKey(id.getNamespace());
    }

    private void printRegistrations(PrintStream out) {
        out.println("Mods: " + String.join(", ", mods.keySet()));
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            if (isModEntry(id)) {
                Block block = BuiltInRegistries.BLOCK.get(id);
                StringJoiner properties = new StringJoiner(", ", "[", "]");
                block.getStateDefinition().getProperties().forEach(property -> properties.add(describe(property)));
                out.println("Block " + id + " " + properties + " default " + block.defaultBlockState());
            }
        }
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            if (isModEntry(id)) {
                Item item = BuiltInRegistries.ITEM.get(id);
                out.println("Item " + id + (item instanceof BlockItem blockItem ? " places " + BuiltInRegistries.BLOCK.getKey(blockItem.getBlock()) : ""));
            }
        }
        for (ResourceLocation id : BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()) {
            if (isModEntry(id)) {
                BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id);
                StringJoiner blocks = new StringJoiner(", ");
                for (ResourceLocation blockId : BuiltInRegistries.BLOCK.keySet()) {
                    if (type.isValid(BuiltInRegistries.BLOCK.get(blockId).defaultBlockState())) {
                        blocks.add(blockId.toString());
                    }
                }
                out.println("Block entity type " + id + " for " + blocks);
            }
        }
        for (ResourceLocation id : BuiltInRegistries.MENU.keySet()) {
            if (isModEntry(id)) {
                out.println("Menu type " + id);
            }
        }
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            if (isModEntry(id)) {
                CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
                tab.buildContents(new CreativeModeTab.ItemDisplayParameters(RegistryAccess.EMPTY));
                StringJoiner items = new StringJoiner(", ");
                for (ItemStack stack : tab.getDisplayItems()) {
                    items.add(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                }
                out.println("Creative tab " + id + ": " + items);
            }
        }
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            Block block = BuiltInRegistries.BLOCK.get(id);
            DoubleSupplier impact = BlockStressValues.IMPACTS.get(block);
            DoubleSupplier capacity = BlockStressValues.CAPACITIES.get(block);
            if (isModEntry(id) && (impact != null || capacity != null)) {
                out.println("Stress " + id + ": impact " + (impact == null ? "none" : impact.getAsDouble())
                        + ", capacity " + (capacity == null ? "none" : capacity.getAsDouble()));
            }
        }
        mods.values().forEach(container -> {
            for (ModConfig config : container.getConfigs()) {
                out.println("Config " + container.getModId() + " " + config.getType() + " " + config.getFileName()
                        + " (" + config.getSpec().getClass().getSimpleName() + ")");
            }
        });
        AeroLevititeBlendPropagationContexts.REGISTERED.forEach((name, context) ->
                out.println("Crystallization context " + name + ": " + context.get().getClass().getName()));

        mods.values().forEach(container -> container.getCustomExtension(IConfigScreenFactory.class).ifPresent(factory ->
                out.println("Config screen " + container.getModId() + ": " + factory.createScreen(container, null).getClass().getName())));
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            if (isModEntry(id)) {
                Block block = BuiltInRegistries.BLOCK.get(id);
                out.println("Render layers " + id + ": " + ItemBlockRenderTypes.getRenderLayers(block.defaultBlockState()));
            }
        }
        wrappedModels.forEach((location, model) -> out.println("Model " + location + " -> " + model.getClass().getName()));
        ModelManager modelManager = Minecraft.getInstance().getModelManager();
        for (ModelResourceLocation location : additionalModels) {
            out.println("Additional model " + location + ": " + modelManager.getModel(location).getClass().getName());
        }
        for (ResourceLocation id : BuiltInRegistries.MENU.keySet()) {
            MenuType<?> type = BuiltInRegistries.MENU.get(id);
            if (isModEntry(id) && MenuScreens.getConstructor(type) != null) {
                out.println("Menu screen " + id + ": registered");
            }
        }
        StringJoiner coloured = new StringJoiner(", ");
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            Block block = BuiltInRegistries.BLOCK.get(id);
            if (isModEntry(id) && Minecraft.getInstance().getBlockColors().hasColor(block)) {
                coloured.add(id.toString());
            }
            IClientBlockExtensions extensions = IClientBlockExtensions.of(block.defaultBlockState());
            if (isModEntry(id) && extensions != IClientBlockExtensions.DEFAULT) {
                out.println("Client extensions " + id + ": " + extensions.getClass().getName());
            }
        }
        out.println("Block colours: " + coloured);
        renderers.forEach((type, renderer) -> {
            ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type);
            if (isModEntry(id)) {
                out.println("Block entity renderer " + id + ": " + renderer.getClass().getName());
            }
        });
    }

    private static <T extends Comparable<T>> String describe(Property<T> property) {
        StringJoiner values = new StringJoiner("|", property.getName() + "=", "");
        property.getPossibleValues().forEach(value -> values.add(property.getName(value)));
        return values.toString();
    }
}
