// Stand-in for Catnip's FontHelper: tooltip colour palettes.
package net.createmod.catnip.lang;

public class FontHelper {
    public static class Palette {
        public static final Palette STANDARD_CREATE = new Palette();
    }
}
