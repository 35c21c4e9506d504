// Stand-in for Aeronautics' AeroRenderTypes: the two levitite render layers.
package dev.eriksonn.aeronautics.index.client;

import net.minecraft.client.renderer.RenderType;

public class AeroRenderTypes {
    private static final RenderType LEVITITE = RenderType.create("aeronautics:levitite");
    private static final RenderType LEVITITE_GHOSTS = RenderType.create("aeronautics:levitite_ghosts");

    public static RenderType levitite() {
        return LEVITITE;
    }

    public static RenderType levititeGhosts() {
        return LEVITITE_GHOSTS;
    }
}
