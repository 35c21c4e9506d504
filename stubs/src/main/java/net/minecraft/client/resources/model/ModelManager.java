// Stand-in for Minecraft's ModelManager and model bakery: a plain cube model for every block state, item and additional model.
package net.minecraft.client.resources.model;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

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
            baked.put(location, cube(location.id(), Set.of()));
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

    private static BakedModel cube(ResourceLocation sprite, Set<Direction> tinted) {
        return new SimpleBakedModel(TextureAtlasSprite.of(sprite), tinted);
    }
}
