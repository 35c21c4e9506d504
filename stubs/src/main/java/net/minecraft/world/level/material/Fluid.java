// Stand-in for Minecraft's Fluid: a fluid kind whose default state is its source.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState = new FluidState(this, true);

    public FluidState defaultFluidState() {
        return defaultState;
    }
}
