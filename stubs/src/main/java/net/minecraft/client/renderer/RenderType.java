// Stand-in for Minecraft's RenderType: a named render layer; the chunk layers are shared instances.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped");
    private static final RenderType CUTOUT = new RenderType("cutout");

    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    /**
     * This stub builds a render type from a name alone, while Minecraft's create also takes a
     * vertex format, mode, buffer size and render state.
     */
    public static RenderType create(String name) {
        return new RenderType(name);
    }

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType cutoutMipped() {
        return CUTOUT_MIPPED;
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    @Override
    public String toString() {
        return name;
    }
}
