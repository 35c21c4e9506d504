// Stand-in for Catnip's SuperByteBuffer: records the transforms and light it is drawn with and writes one line per draw.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.core.Direction;

public class SuperByteBuffer {
    private final String name;
    private final List<String> transforms = new ArrayList<>();
    private int light;

    public SuperByteBuffer(String name) {
        this.name = name;
    }

    public SuperByteBuffer rotateCentered(float radians, Direction axis) {
        double degrees = Math.round(Math.toDegrees(radians) * 10) / 10.0 + 0.0;
        transforms.add(String.format(Locale.ROOT, "rotate %.1f about %s", degrees, axis));
        return this;
    }

    public SuperByteBuffer light(int light) {
        this.light = light;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void renderInto(PoseStack poseStack, VertexConsumer consumer) {
        // Only a consumer that is also a Consumer gets anything, one text line; Catnip's class
        // writes the transformed, lit vertices into it.
        if (consumer instanceof Consumer<?> lines) {
            ((Consumer<String>) lines).accept("drew " + name + " with transforms " + transforms + " light " + light);
        }
    }
}
