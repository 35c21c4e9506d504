// Stand-in for Simulated's SimPartialModels: the partial models its renderers draw.
package dev.simulated_team.simulated.index;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public class SimPartialModels {
    public static final PartialModel TORSION_SPRING =
            PartialModel.of(ResourceLocation.fromNamespaceAndPath("simulated", "block/torsion_spring/spring"));
}
