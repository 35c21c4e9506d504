// Stand-in for Minecraft's FluidState: a fluid kind and whether this is its source or flowing form.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid type;
    private final boolean source;

    public FluidState(Fluid type, boolean source) {
        this.type = type;
        this.source = source;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    public boolean isSource() {
        return source && !isEmpty();
    }
}
