// Stand-in for Minecraft's ModelManager and model bakery: a plain cube model for every block state and item; an additional model gets its model file's elements when the file exists, else a cube.
package net.minecraft.client.resources.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class ModelManager {
    // What the block model files would say: grass_block tints its top and its side overlays with tint index 0.
    private static final Map<ResourceLocation, Set<Direction>> TINTED_FACES = Map.of(
            ResourceLocation.withDefaultNamespace("grass_block"),
            Set.of(Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));

    private final BakedModel missingModel = cube(ResourceLocation.withDefaultNamespace("missingno"), Set.of());
    private Map<ModelResourceLocation, BakedModel> models = Map.of();

    /**
     * Every block state and every item gets a full cube here, textured block/<id> or item/<id>,
     * while Minecraft bakes each one from its blockstate and model files.
     */
    public Map<ModelResourceLocation, BakedModel> bakeModels(Set<ModelResourceLocation> additional) {
        Map<ModelResourceLocation, BakedModel> baked = new LinkedHashMap<>();
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            Block block = BuiltInRegistries.BLOCK.get(id);
            BakedModel model = cube(prefixed(id, "block/"), TINTED_FACES.getOrDefault(id, Set.of()));
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                baked.put(stateToModelLocation(state), model);
            }
        }
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            baked.put(ModelResourceLocation.inventory(id), cube(prefixed(id, "item/"), Set.of()));
        }
        for (ModelResourceLocation location : additional) {
            BakedModel model = elements(location.id());
            baked.put(location, model != null ? model : cube(location.id(), Set.of()));
        }
        return baked;
    }

    public void setModels(Map<ModelResourceLocation, BakedModel> models) {
        this.models = models;
    }

    public BakedModel getModel(ModelResourceLocation location) {
        return models.getOrDefault(location, missingModel);
    }

    public static ModelResourceLocation stateToModelLocation(BlockState state) {
        String variant = state.getProperties().stream()
                .sorted(Comparator.comparing((Property<?> property) -> property.getName()))
                .map(property -> property.getName() + "=" + valueName(state, property))
                .collect(Collectors.joining(","));
        return new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), variant);
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    private static ResourceLocation prefixed(ResourceLocation id, String prefix) {
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), prefix + id.getPath());
    }

    /**
     * Only from, to and each face's tintindex are read here; textures, uv, rotation, cullface and
     * parent are ignored, and every face uses a sprite named after the model itself. Every quad
     * goes to the unculled list.
     */
    private static BakedModel elements(ResourceLocation id) {
        InputStream in = ModelManager.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json");
        if (in == null) {
            return null;
        }
        List<BakedQuad> quads = new ArrayList<>();
        for (JsonElement element : new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("elements")) {
            float[] from = corner(element.getAsJsonObject().getAsJsonArray("from")), to = corner(element.getAsJsonObject().getAsJsonArray("to"));
            for (Map.Entry<String, JsonElement> face : element.getAsJsonObject().getAsJsonObject("faces").entrySet()) {
                JsonElement tint = face.getValue().getAsJsonObject().get("tintindex");
                quads.add(SimpleBakedModel.quad(Direction.byName(face.getKey()), from, to, TextureAtlasSprite.of(id), tint == null ? -1 : tint.getAsInt()));
            }
        }
        return new SimpleBakedModel(quads);
    }

    private static float[] corner(JsonArray pixels) {
        return new float[] {pixels.get(0).getAsFloat() / 16, pixels.get(1).getAsFloat() / 16, pixels.get(2).getAsFloat() / 16};
    }

    private static BakedModel cube(ResourceLocation sprite, Set<Direction> tinted) {
        return new SimpleBakedModel(TextureAtlasSprite.of(sprite), tinted);
    }
}
