// Stand-in for Minecraft's MultiBufferSource: buffers by render type; BufferSource keeps the lines of what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        public final List<String> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return new LineBuffer(line -> drawn.add(renderType + ": " + line));
        }
    }

    record LineBuffer(Consumer<String> lines) implements VertexConsumer, Consumer<String> {
        @Override
        public void accept(String line) {
            lines.accept(line);
        }
    }
}
