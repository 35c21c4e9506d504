// Stand-in for Minecraft's Level: block and block-entity storage, redstone, neighbour updates, ticks, auxiliary light and the recorded effects.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.neoforged.neoforge.common.world.AuxiliaryLightManager;

public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<String> effects = new ArrayList<>();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, Integer> powerSources = new HashMap<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final AuxLights auxLights = new AuxLights();
    private final LevelLightEngine lightEngine = new LevelLightEngine();
    private long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public long getGameTime() {
        return gameTime;
    }

    /**
     * Always true in this stub; Minecraft answers from the chunks actually loaded and gives false
     * outside the build height.
     */
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public List<BlockEntity> getAllBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /**
     * isMoving is ignored and the spot always becomes air; Minecraft instead places the block of
     * the fluid that was there, so water stays, and adds the moving flag.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Unlike Minecraft, no neighbour shape updates and no light updates run here.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state)
            return false;
        if (state.isAir())
            states.remove(pos);
        else
            states.put(pos, state);
        if (!isClientSide)
            old.onRemove(this, pos, state, false);
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null && old.getBlock() != state.getBlock()) {
            removeBlockEntity(pos);
            blockEntity = null;
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            if (blockEntity == null) {
                blockEntity = entityBlock.newBlockEntity(pos, state);
                if (blockEntity != null)
                    setBlockEntity(blockEntity);
            } else {
                blockEntity.setBlockState(state);
            }
        }
        if (!isClientSide)
            state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_CLIENTS) != 0)
            sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0)
            updateNeighborsAt(pos, old.getBlock());
        return true;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity)
            old.setRemoved();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null)
            removed.setRemoved();
    }

    /**
     * Empty in this stub; on a Minecraft server this marks the block for sending to watching
     * clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /**
     * Neighbours are visited in Direction.values() order (down, up, north, south, west, east) and
     * updated at once, recursively; Minecraft uses west, east, down, up, north, south and queues
     * nested updates.
     */
    public void updateNeighborsAt(BlockPos pos, Block block) {
        if (isClientSide)
            return;
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            getBlockState(neighbor).handleNeighborChanged(this, neighbor, block, pos, false);
        }
    }

    /**
     * No Minecraft counterpart: pins a signal, capped at 15, at a position so getDirectSignal and
     * getSignal see it, then notifies the neighbours and their neighbours.
     */
    public void setPowerSource(BlockPos pos, int power) {
        if (power > 0)
            powerSources.put(pos.immutable(), Math.min(15, power));
        else
            powerSources.remove(pos);
        Block block = getBlockState(pos).getBlock();
        updateNeighborsAt(pos, block);
        for (Direction direction : Direction.values())
            updateNeighborsAt(pos.relative(direction), block);
    }

    public int getDirectSignal(BlockPos pos, Direction direction) {
        return Math.max(powerSources.getOrDefault(pos, 0), getBlockState(pos).getDirectSignal(this, pos, direction));
    }

    public int getDirectSignalTo(BlockPos pos) {
        int signal = 0;
        for (Direction direction : Direction.values())
            signal = Math.max(signal, getDirectSignal(pos.relative(direction), direction));
        return signal;
    }

    public int getSignal(BlockPos pos, Direction direction) {
        BlockState state = getBlockState(pos);
        int signal = Math.max(powerSources.getOrDefault(pos, 0), state.getSignal(this, pos, direction));
        return state.isRedstoneConductor(this, pos) ? Math.max(signal, getDirectSignalTo(pos)) : signal;
    }

    public int getBestNeighborSignal(BlockPos pos) {
        int signal = 0;
        for (Direction direction : Direction.values())
            signal = Math.max(signal, getSignal(pos.relative(direction), direction));
        return signal;
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        return getBestNeighborSignal(pos) > 0;
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        if (isClientSide)
            return;
        for (ScheduledTick tick : scheduledTicks)
            if (tick.pos.equals(pos) && tick.block == block)
                return;
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    public void tick() {
        gameTime++;
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick tick = it.next();
            if (tick.due <= gameTime) {
                due.add(tick);
                it.remove();
            }
        }
        for (ScheduledTick tick : due) {
            BlockState state = getBlockState(tick.pos);
            if (state.is(tick.block))
                state.tick((ServerLevel) this, tick.pos, random);
        }
        for (BlockEntity blockEntity : getAllBlockEntities()) {
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (blockEntity.isRemoved() || !(state.getBlock() instanceof EntityBlock entityBlock) || !blockEntity.getType().isValid(state))
                continue;
            BlockEntityTicker<BlockEntity> ticker = entityBlock.getTicker(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
            if (ticker != null)
                ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }

    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }

    /**
     * One manager serves the whole level here, whereas under NeoForge each chunk keeps its own.
     */
    @Override
    public AuxiliaryLightManager getAuxLightManager(BlockPos pos) {
        return auxLights;
    }

    /**
     * Sounds, particles and level events are only written as text into effects; Minecraft would
     * play them or send them to players.
     */
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        effects.add("sound " + sound.getLocation() + " at " + at(pos) + " vol " + num(volume) + " pitch " + num(pitch));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        effects.add("particle " + describe(particle) + " at " + num(x) + " " + num(y) + " " + num(z));
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        levelEvent(null, type, pos, data);
    }

    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
        effects.add("event " + type + " at " + at(pos) + (type == 2001 ? " break " + Block.stateById(data) : " data " + data));
    }

    protected static String describe(ParticleOptions particle) {
        String id = String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()));
        return particle instanceof BlockParticleOption block ? id + " " + block.getState() : id;
    }

    public static String at(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    protected static String num(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value)
                : String.format(Locale.ROOT, "%.2f", value).replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    private record ScheduledTick(BlockPos pos, Block block, long due) {
    }

    private static final class AuxLights implements AuxiliaryLightManager {
        private final Map<BlockPos, Integer> light = new HashMap<>();

        @Override
        public void setLightAt(BlockPos pos, int value) {
            if (value > 0)
                light.put(pos.immutable(), value);
            else
                light.remove(pos);
        }

        @Override
        public int getLightAt(BlockPos pos) {
            return light.getOrDefault(pos, 0);
        }
    }
}
