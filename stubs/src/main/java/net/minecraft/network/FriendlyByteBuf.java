// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer written by one side and read by the other.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readerIndex;

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8)
            written.write(value >>> shift);
        return this;
    }

    public int readInt() {
        byte[] bytes = written.toByteArray();
        if (readerIndex + 4 > bytes.length)
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(4) exceeds writerIndex(" + bytes.length + ")");
        int value = 0;
        for (int i = 0; i < 4; i++)
            value = value << 8 | bytes[readerIndex++] & 0xFF;
        return value;
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        // Writes three 4-byte ints, twelve bytes in all, whereas Minecraft packs the position into
        // one long.
        return writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ());
    }

    public BlockPos readBlockPos() {
        return new BlockPos(readInt(), readInt(), readInt());
    }
}
