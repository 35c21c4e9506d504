// Stand-in for Minecraft's LevelAccessor: a readable and writable level.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
