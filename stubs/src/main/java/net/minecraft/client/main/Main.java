// Stand-in for Minecraft's client Main: the stand-in game's launcher; loads the mods as FML does and prints what they registered.
package net.minecraft.client.main;

import com.simibubi.create.Create;
import com.simibubi.create.api.stress.BlockStressValues;

import dev.eriksonn.aeronautics.Aeronautics;
import dev.eriksonn.aeronautics.index.AeroLevititeBlendPropagationContexts;
import dev.simulated_team.simulated.Simulated;

import java.io.BufferedReader;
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
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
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
import net.neoforged.neoforge.common.NeoForge;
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
    private static Main game;

    private final List<IEventBus> buses = new ArrayList<>();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Set<ModelResourceLocation> additionalModels = new LinkedHashSet<>();
    private final Map<ModelResourceLocation, BakedModel> wrappedModels = new LinkedHashMap<>();
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = Map.of();

    public static void main(String[] args) throws Exception {
        load(System.out);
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
                    bus.register(Class.forName(Type.getObjectType(node.name).getClassName()));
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
