// Stand-in for Minecraft's GuiGraphics: draws fills, plain text, blank textures, items as labelled boxes and tooltips into an image, the pose's z deciding what lies on top.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final BufferedImage image;
    private final double[] depth;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        depth = new double[width * height];
        Arrays.fill(depth, -Double.MAX_VALUE);
        Arrays.fill(((java.awt.image.DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0xFF000000);
    }

    public BufferedImage getImage() {
        return image;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        // Only the lower corner passes through the pose, so a scale or rotation in it never
        // changes the fill's size or shape; the game transforms every vertex.
        double[] a = pose.last().transform(Math.min(x1, x2), Math.min(y1, y2), 0);
        int w = Math.abs(x2 - x1);
        int h = Math.abs(y2 - y1);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                put((int) a[0] + x, (int) a[1] + y, a[2], color);
            }
        }
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        if (dropShadow) {
            text(font, text, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
        }
        text(font, text, x, y, color);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /**
     * The texture and UV arguments are ignored and a flat grey box is drawn, where the game draws
     * that region of the texture.
     */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        fill(x, y, x + width, y + height, 0xFFC6C6C6);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        String[] words = path.split("_");
        // Stands in for the item model: diamond_sword gives DS, stick gives ST.
        String label = words.length > 1 ? words[0].substring(0, 1) + words[1].charAt(0)
                : path.substring(0, Math.min(2, path.length()));
        pose.pushPose();
        pose.translate(0, 0, 150);
        fill(x, y, x + 16, y + 16, 0xFF303030);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | 0x808080 | path.hashCode() & 0x7F7F7F);
        Font font = Minecraft.getInstance().font;
        drawString(font, label.toUpperCase(), x + 8 - font.width(label.toUpperCase()) / 2, y + 4, 0xFF202020, false);
        pose.popPose();
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        tooltip(font, List.of(text.getString()), mouseX, mouseY);
    }

    /**
     * Only the hover name is shown; the game shows the stack's full tooltip lines, such as
     * enchantments and lore.
     */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        tooltip(font, List.of(stack.getHoverName().getString()), mouseX, mouseY);
    }

    private void tooltip(Font font, List<String> lines, int mouseX, int mouseY) {
        int w = lines.stream().mapToInt(font::width).max().orElse(0);
        int h = 8 + (lines.size() - 1) * 10;
        int x = mouseX + 12;
        int y = mouseY - 12;
        if (x + w + 4 > image.getWidth()) {
            x = Math.max(4, mouseX - 16 - w);
        }
        y = Math.max(4, Math.min(y, image.getHeight() - h - 4));
        pose.pushPose();
        pose.translate(0, 0, 400);
        fill(x - 3, y - 4, x + w + 3, y + h + 4, 0xF0100010);
        fill(x - 4, y - 3, x + w + 4, y + h + 3, 0xF0100010);
        fill(x - 3, y - 3, x + w + 3, y + h + 3, 0x505000FF);
        fill(x - 2, y - 2, x + w + 2, y + h + 2, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), x, y + i * 10 + (i > 0 ? 2 : 0), 0xFFFFFF, true);
        }
        pose.popPose();
    }

    private void text(Font font, String text, int x, int y, int color) {
        int w = font.width(text);
        if (w <= 0) {
            return;
        }
        BufferedImage glyphs = new BufferedImage(w + 2, font.lineHeight + 3, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = glyphs.createGraphics();
        g.setFont(font.face);
        g.setColor(Color.WHITE);
        g.drawString(text, 0, 8);
        g.dispose();
        double[] at = pose.last().transform(x, y, 0);
        for (int gy = 0; gy < glyphs.getHeight(); gy++) {
            for (int gx = 0; gx < glyphs.getWidth(); gx++) {
                int coverage = glyphs.getRGB(gx, gy) >>> 24;
                if (coverage > 0) {
                    int alpha = (color >>> 24) * coverage / 255;
                    put((int) at[0] + gx, (int) at[1] + gy, at[2], alpha << 24 | color & 0xFFFFFF);
                }
            }
        }
    }

    private void put(int x, int y, double z, int color) {
        int i = y * image.getWidth() + x;
        int alpha = color >>> 24;
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight() || alpha == 0 || z < depth[i]) {
            return;
        }
        depth[i] = z;
        int under = image.getRGB(x, y);
        int rgb = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            int mixed = ((color >> shift & 0xFF) * alpha + (under >> shift & 0xFF) * (255 - alpha)) / 255;
            rgb |= mixed << shift;
        }
        image.setRGB(x, y, 0xFF000000 | rgb);
    }
}
