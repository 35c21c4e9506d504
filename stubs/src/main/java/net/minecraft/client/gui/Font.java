// Stand-in for Minecraft's Font: a plain 10 pt sans-serif face, 9 px lines, text top 8 px above the baseline.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {
    public final int lineHeight = 9;
    final java.awt.Font face = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 10);
    private final FontMetrics metrics =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(face);

    public int width(String text) {
        return metrics.stringWidth(text);
    }
}
