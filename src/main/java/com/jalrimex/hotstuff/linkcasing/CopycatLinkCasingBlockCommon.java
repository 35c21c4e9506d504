/*
 * Static helpers for the copycat link casing block. Most of them read the material held by a
 * CopycatLinkCasingBlockEntity and let it decide hardness, explosion resistance, appearance,
 * drops, light and particles, falling back to the casing's own state when the material is null or
 * air. The wrench and item helpers convert between Create's redstone link, its copycat panel and
 * the casing. The block-entity conversions save the old entity to a tag and copy its two frequency
 * stacks before setBlock, then load both into the new entity. The interaction helpers return null
 * when their case does not apply, and an ItemInteractionResult otherwise.
 */
package com.jalrimex.hotstuff.linkcasing;

import com.jalrimex.hotstuff.HotsAerostuff;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.decoration.copycat.CopycatBlockEntity;
import com.simibubi.create.content.redstone.RoseQuartzLampBlock;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.world.AuxiliaryLightManager;

import org.jetbrains.annotations.Nullable;

/**
 * Has no fields: every method is static and takes the level and position it works on.
 */
public class CopycatLinkCasingBlockCommon {
	/**
	 * Returns null unless the stack is a wrench and the casing holds a non-air material. On the
	 * server, a non-creative player gets one item of the material's block, dropped at pos when the
	 * inventory is full; the material is then cleared to air. SUCCESS is returned on both sides.
	 */
	public static ItemInteractionResult tryRemoveMaterialWithWrench(
		ItemStack stack,
			Level level,
			BlockPos pos,
			Player player
	) {
		if (!AllItems.WRENCH.isIn(stack)) {
			return null;
		}

		if (!(level.getBlockEntity(pos) instanceof CopycatLinkCasingBlockEntity be)) {
			return null;
		}

		BlockState material = be.getMaterial();

		if (material == null || material.isAir()) {
			return null;
		}

		if (!level.isClientSide) {
			if (player != null && !player.isCreative()) {
				// A block with no item form gives an empty stack, so the check below skips handing
				// out nothing.
				ItemStack returned = new ItemStack(material.getBlock());

				if (!returned.isEmpty()) {
					boolean added = player.getInventory().add(returned);

					if (!added) {
						Block.popResource(level, pos, returned);
					}
				}
			}

			// Air rather than null, matching the null-or-air test the other helpers use for an
			// empty casing.
			be.setMaterial(Blocks.AIR.defaultBlockState());

			SoundType sound = material.getSoundType();

			// The volume is averaged toward 1 (a volume of 0.5 plays at 0.75), and the pitch is
			// lowered to 80%.
			level.playSound(
					null,
					pos,
					sound.getBreakSound(),
					SoundSource.BLOCKS,
					(sound.getVolume() + 1.0F) / 2.0F,
					sound.getPitch() * 0.8F
			);
		}

		return ItemInteractionResult.SUCCESS;
	}

	/**
	 * Folds both null and air into null, so callers only need a null check to know the casing is
	 * empty.
	 */
	@Nullable
	public static BlockState getStoredMaterial(
			BlockGetter level,
			BlockPos pos
	) {
		if (!(level.getBlockEntity(pos) instanceof CopycatLinkCasingBlockEntity be)) {
			return null;
		}

		BlockState material = be.getMaterial();

		if (material == null || material.isAir()) {
			return null;
		}

		return material;
	}

	/**
	 * Follows the vanilla per-tick break formula, but with the stored material's hardness and tool
	 * rules standing in for the casing's. A material of the casing's own block is ignored.
	 */
	public static float getDestroyProgress(
			BlockState state,
			Player player,
			BlockGetter level,
			BlockPos pos
	) {
		BlockState effective = state;

		if (level instanceof LevelReader levelReader) {
			BlockState material = getStoredMaterial(levelReader, pos);

			// When the level cannot be read as a LevelReader, or no material is stored, the
			// casing's own state is used.
			if (material != null && !material.isAir() && material.getBlock() != state.getBlock()) {
				effective = material;
			}
		}

		float hardness = effective.getDestroySpeed(level, pos);

		// Hardness -1 marks an unbreakable block, so progress stays at zero and it never breaks.
		if (hardness == -1.0F) {
			return 0.0F;
		}

		boolean correctTool = player.hasCorrectToolForDrops(effective);
		int divisor = correctTool ? 30 : 100;

		// Example: stone hardness 1.5, bare hand speed 1.0 and no correct tool gives 1 / 1.5 / 100
		// ≈ 0.0067 per tick, so about 150 ticks.
		return player.getDestroySpeed(effective) / hardness / divisor;
	}

	/**
	 * Returns the stored material when there is one, so the casing looks like that block;
	 * otherwise returns its own state.
	 */
	public static BlockState getAppearance(
			BlockState state,
			BlockAndTintGetter level,
			BlockPos pos
	) {
		BlockState material = getStoredMaterial(level, pos);

		if (material != null && !material.isAir()) {
			return material;
		}

		return state;
	}

	/**
	 * Adds one item of the stored material's block to the base drops when the loot context carries
	 * a casing block entity.
	 */
	public static List<ItemStack> getDrops(
			BlockState state,
			LootParams.Builder params,
			List<ItemStack> baseDrops
	) {
		// Works on a copy, so the caller's baseDrops list is not modified.
		List<ItemStack> drops = new ArrayList<>(baseDrops);

		if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof CopycatLinkCasingBlockEntity be) {
			BlockState material = be.getMaterial();

			if (material != null && !material.isAir()) {
				ItemStack materialDrop = new ItemStack(material.getBlock());

				if (!materialDrop.isEmpty()) {
					drops.add(materialDrop);
				}
			}
		}

		return drops;
	}

	/**
	 * Uses the material's resistance, computed at this level and position, when one is stored.
	 * Otherwise it falls back to the casing block's base resistance.
	 */
	public static float getExplosionResistance(
			BlockState state,
			BlockGetter level,
			BlockPos pos,
			Explosion explosion
	) {
		if (level instanceof LevelReader levelReader) {
			BlockState material = getStoredMaterial(levelReader, pos);

			if (material != null && !material.isAir()) {
				return material.getExplosionResistance(level, pos, explosion);
			}
		}

		return state.getBlock().getExplosionResistance();
	}
	/**
	 * Prefers the value in the level's auxiliary light manager, which updateAuxiliaryLight keeps
	 * in step with the material. Without a manager it uses the state's own emission.
	 */
	public static int getLightEmission(
			BlockState state,
			BlockGetter level,
			BlockPos pos
	) {
		AuxiliaryLightManager lightManager = level.getAuxLightManager(pos);

		if (lightManager != null) {
			return lightManager.getLightAt(pos);
		}

		return state.getLightEmission();
	}

	/**
	 * Mirrors the material's light emission into the auxiliary light manager at pos. It does
	 * nothing when the level has no manager.
	 */
	public static void updateAuxiliaryLight(
			Level level,
			BlockPos pos,
			BlockState material
	) {
		AuxiliaryLightManager lightManager = level.getAuxLightManager(pos);

		if (lightManager == null) {
			return;
		}

		// Example: a glowstone material stores 15. A non-emitting material, or no material, gives
		// 0, and the entry is removed rather than set to 0.
		int light =
				material == null || material.isAir()
						? 0
						: material.getLightEmission();

		if (light > 0) {
			lightManager.setLightAt(pos, light);
		} else {
			lightManager.removeLightAt(pos);
		}

		// Makes the light engine recompute pos so the new value actually spreads.
		level.getLightEngine().checkBlock(pos);
	}

	/**
	 * Adds one material-textured particle under a moving entity and returns true. When the casing
	 * is empty it adds nothing and returns false.
	 */
	public static boolean addRunningEffects(
			BlockState state,
			Level level,
			BlockPos pos,
			Entity entity
	) {
		BlockState material = getStoredMaterial(level, pos);

		if (material == null || material.isAir()) {
			return false;
		}

		// The x and z offsets fall within half the entity's width: a width of 0.6 gives an offset
		// in [-0.3, 0.3).
		double x =
				entity.getX() +
						(level.random.nextDouble() - 0.5D) *
								entity.getBbWidth();

		double y =
				entity.getY() + 0.1D;

		double z =
				entity.getZ() +
						(level.random.nextDouble() - 0.5D) *
								entity.getBbWidth();

		// The particle is thrown opposite the entity's horizontal motion at four times its speed,
		// with a fixed upward speed of 1.5.
		double xd =
				-entity.getDeltaMovement().x * 4.0D;

		double yd =
				1.5D;

		double zd =
				-entity.getDeltaMovement().z * 4.0D;

		level.addParticle(
				new BlockParticleOption(
						ParticleTypes.BLOCK,
						material
				),
				x,
				y,
				z,
				xd,
				yd,
				zd
		);

		return true;
	}

	/**
	 * Wrenching an empty casing turns it back into a Create redstone link. A non-creative player
	 * gets a copycat panel back, and the link's saved data and both frequencies move to the new
	 * link entity.
	 */
	public static ItemInteractionResult tryConvertBackToRedstoneLink(
			ItemStack stack,
			BlockState state,
			Level level,
			BlockPos pos,
			Player player
	) {
		if (!AllItems.WRENCH.isIn(stack)) {
			return null;
		}

		if (!(level.getBlockEntity(pos) instanceof CopycatLinkCasingBlockEntity oldLink)) {
			return null;
		}

		BlockState material = oldLink.getMaterial();

		// A casing that still holds material is not converted; its material has to be removed
		// first.
		if (material != null && !material.isAir()) {
			return null;
		}

		if (!level.isClientSide) {
			BlockState newState =
					getCreateBlock("redstone_link").defaultBlockState();

			// Each property the target block also declares keeps its value; properties it lacks
			// are dropped.
			for (Property<?> property : state.getProperties()) {
				if (newState.hasProperty(property)) {
					newState = copyProperty(state, newState, property);
				}
			}

			RegistryAccess registries = level.registryAccess();

			// Saved before setBlock, because replacing the block discards the old block entity.
			CompoundTag oldTag =
					oldLink.saveWithFullMetadata(registries);

			ItemStack firstFrequency =
					ItemStack.EMPTY;

			ItemStack secondFrequency =
					ItemStack.EMPTY;

			LinkBehaviour oldBehaviour =
					oldLink.getBehaviour(
							LinkBehaviour.TYPE
					);

			if (oldBehaviour != null) {
				firstFrequency =
						oldBehaviour.getNetworkKey().get(true).getStack().copy();

				secondFrequency =
						oldBehaviour.getNetworkKey().get(false).getStack().copy();
			}

			if (player != null && !player.isCreative()) {
				ItemStack returnedPanel =
						new ItemStack(getCreateBlock("copycat_panel"));

				if (!returnedPanel.isEmpty()) {
					boolean added =
							player.getInventory().add(returnedPanel);

					if (!added) {
						Block.popResource(level, pos, returnedPanel);
					}
				}
			}

			// Flag 0 sends no block update yet. The updates below run only after the saved data
			// and frequencies have been loaded into the new entity.
			level.setBlock(pos, newState, 0);

			if (level.getBlockEntity(pos) instanceof RedstoneLinkBlockEntity newLink) {
				newLink.loadWithComponents(oldTag, registries);

				LinkBehaviour newBehaviour =
						newLink.getBehaviour(
								LinkBehaviour.TYPE
						);

				if (newBehaviour != null) {
					// Each frequency is set from a fresh copy, so the behaviour never shares a
					// stack with the local copies.
					newBehaviour.setFrequency(true, firstFrequency.copy());
					newBehaviour.setFrequency(false, secondFrequency.copy());

					newBehaviour.newPosition = true;
					newBehaviour.notifySignalChange();
				}

				newLink.setChanged();
				newLink.sendData();
				newLink.notifyUpdate();

				BlockState finalState =
						level.getBlockState(pos);

				// Passing the same state as old and new pushes this block to clients, which the
				// flag-0 setBlock did not do.
				level.sendBlockUpdated(
						pos,
						finalState,
						finalState,
						Block.UPDATE_ALL
				);

				// Schedules a tick of the new block one game tick from now.
				level.scheduleTick(
						pos,
						finalState.getBlock(),
						1
				);

				// Only a receiver updates its neighbours. A state without the RECEIVER property
				// also counts as a receiver here, because isTransmitter returns false for it.
				if (!isTransmitter(newLink)) {
					updateRedstoneNeighbors(
							level,
							pos,
							finalState.getBlock()
					);
				}
			}

			// Level event 2001 is the vanilla block-break effect; passing the old casing state's
			// id plays its particles and sound.
			level.levelEvent(
					2001,
					pos,
					Block.getId(state)
			);
		}

		return ItemInteractionResult.SUCCESS;
	}

	/**
	 * Binds the wildcard property to a type T so getValue and setValue type-check. Callers test
	 * hasProperty first, because setValue throws for a property the state lacks.
	 */
	private static <T extends Comparable<T>> BlockState copyProperty(
			BlockState oldState,
			BlockState newState,
			Property<T> property
	) {
		return newState.setValue(
				property,
				oldState.getValue(property)
		);
	}

	/**
	 * Clicking with the same block as the stored material rotates or toggles that material. A
	 * different block, or a material that does not change, passes to default block interaction.
	 * Non-block items and an empty casing give null.
	 */
	public static ItemInteractionResult tryRotateOrPass(
			ItemStack stack,
			Level level,
			BlockPos pos
	) {
		if (!(stack.getItem() instanceof BlockItem blockItem)) {
			return null;
		}

		if (!(level.getBlockEntity(pos) instanceof CopycatLinkCasingBlockEntity be)) {
			return null;
		}

		BlockState stored = be.getMaterial();
		BlockState held = blockItem.getBlock().defaultBlockState();

		if (stored == null || stored.isAir()) {
			return null;
		}

		/*
		 * Different block type: do not rotate.
		 * Let the default block placement interaction happen.
		 */
		if (held.getBlock() != stored.getBlock()) {
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		}

		// The first of rotation or property cycling that changes the state wins; see
		// rotateOrCycleCopiedMaterial.
		BlockState changed = rotateOrCycleCopiedMaterial(stored);

		// An unchanged state means the material has nothing to rotate or toggle, so the click
		// falls through.
		if (changed.equals(stored)) {
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		}

		if (!level.isClientSide) {
			be.setMaterial(changed);

			level.playSound(
					null,
					pos,
					SoundEvents.ITEM_FRAME_ADD_ITEM,
					SoundSource.BLOCKS,
					0.75F,
					0.95F
			);
		}

		return ItemInteractionResult.SUCCESS;
	}

	/*
	 * Tries rotation/facing logic first.
	 * If the material does not rotate, cycle simple on/off properties.
	 */
	public static BlockState rotateOrCycleCopiedMaterial(BlockState state) {
		BlockState rotated = rotateCopiedMaterial(state);

		if (!rotated.equals(state)) {
			return rotated;
		}

		// A FACING material pointing up or down comes back unchanged from rotation and reaches
		// this cycling step.
		return cyclePoweredProperties(state);
	}

	/*
	 * Supports:
	 * - HORIZONTAL_FACING: rotated clockwise.
	 * - FACING: rotated clockwise when horizontal.
	 * - AXIS: cycled X -> Y -> Z.
	 */
	public static BlockState rotateCopiedMaterial(BlockState state) {
		// Only the first matching property is changed. Example: HORIZONTAL_FACING north goes to
		// east, then south, then west, and back to north after four clicks.
		if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
			return state.setValue(
					BlockStateProperties.HORIZONTAL_FACING,
					state.getValue(BlockStateProperties.HORIZONTAL_FACING).getClockWise()
			);
		}

		if (state.hasProperty(BlockStateProperties.FACING)) {
			Direction facing = state.getValue(BlockStateProperties.FACING);

			/*
			 * 4-direction rotation only.
			 * Vertical stays vertical.
			 */
			if (facing.getAxis().isHorizontal()) {
				return state.setValue(
						BlockStateProperties.FACING,
						facing.getClockWise()
				);
			}

			return state;
		}

		if (state.hasProperty(BlockStateProperties.AXIS)) {
			Direction.Axis next =
					switch (state.getValue(BlockStateProperties.AXIS)) {
						case X -> Direction.Axis.Y;
						case Y -> Direction.Axis.Z;
						case Z -> Direction.Axis.X;
					};

			return state.setValue(
					BlockStateProperties.AXIS,
					next
			);
		}

		return state;
	}

	/**
	 * Flips only the first listed property the state has, in the order POWERING, LIT, POWERED,
	 * ENABLED, OPEN. A state with both LIT and POWERED toggles only LIT; a state with none is
	 * returned unchanged.
	 */
	public static BlockState cyclePoweredProperties(BlockState state) {
		if (state.hasProperty(RoseQuartzLampBlock.POWERING)) {
			return state.cycle(RoseQuartzLampBlock.POWERING);
		}

		if (state.hasProperty(BlockStateProperties.LIT)) {
			return state.cycle(BlockStateProperties.LIT);
		}

		if (state.hasProperty(BlockStateProperties.POWERED)) {
			return state.cycle(BlockStateProperties.POWERED);
		}

		if (state.hasProperty(BlockStateProperties.ENABLED)) {
			return state.cycle(BlockStateProperties.ENABLED);
		}

		if (state.hasProperty(BlockStateProperties.OPEN)) {
			return state.cycle(BlockStateProperties.OPEN);
		}

		return state;
	}
	/**
	 * Sends numberOfParticles material-textured particles from the server at the entity's
	 * position, with no spread and a speed of 0.15. Returns false and sends nothing when the
	 * casing is empty.
	 */
	public static boolean addLandingEffects(
			BlockState state,
			ServerLevel level,
			BlockPos pos,
			BlockState fallingState,
			LivingEntity entity,
			int numberOfParticles
	) {
		BlockState material = getStoredMaterial(level, pos);

		if (material == null || material.isAir()) {
			return false;
		}

		// sendParticles broadcasts to nearby clients, which is why this takes a ServerLevel.
		level.sendParticles(
				new BlockParticleOption(
						ParticleTypes.BLOCK,
						material
				),
				entity.getX(),
				entity.getY(),
				entity.getZ(),
				numberOfParticles,
				0.0D,
				0.0D,
				0.0D,
				0.15D
		);

		return true;
	}
	/**
	 * Using a copycat panel item on a Create redstone link replaces the link with a casing. The
	 * saved data and both frequencies are carried over the same way as in
	 * tryConvertBackToRedstoneLink.
	 */
	public static ItemInteractionResult tryApplyCasingToRedstoneLink(
			ItemStack stack,
			Level level,
			BlockPos pos,
			Player player
	) {
		if (!(stack.getItem() instanceof BlockItem blockItem)) {
			return null;
		}

		if (blockItem.getBlock() != getCreateBlock("copycat_panel")) {
			return null;
		}

		BlockState oldState = level.getBlockState(pos);

		if (oldState.getBlock() != getCreateBlock("redstone_link")) {
			return null;
		}

		if (!(level.getBlockEntity(pos) instanceof RedstoneLinkBlockEntity oldLink)) {
			return null;
		}

		if (!level.isClientSide) {
			BlockState newState =
					HotsAerostuff.COPYCAT_LINK_CASING.getDefaultState();

			for (Property<?> property : oldState.getProperties()) {
				if (newState.hasProperty(property)) {
					newState = copyProperty(oldState, newState, property);
				}
			}

			RegistryAccess registries = level.registryAccess();

			CompoundTag oldTag =
					oldLink.saveWithFullMetadata(registries);

			ItemStack firstFrequency = ItemStack.EMPTY;
			ItemStack secondFrequency = ItemStack.EMPTY;

			LinkBehaviour oldBehaviour =
					oldLink.getBehaviour(
							LinkBehaviour.TYPE
					);

			if (oldBehaviour != null) {
				firstFrequency =
						oldBehaviour.getNetworkKey()
								.get(true)
								.getStack()
								.copy();

				secondFrequency =
						oldBehaviour.getNetworkKey()
								.get(false)
								.getStack()
								.copy();
			}

			// Flag 0 again, so neighbours and clients see nothing until the new entity holds the
			// old data.
			level.setBlock(pos, newState, 0);

			if (level.getBlockEntity(pos) instanceof CopycatLinkCasingBlockEntity newLink) {
				newLink.loadWithComponents(oldTag, registries);

				LinkBehaviour newBehaviour =
						newLink.getBehaviour(
								LinkBehaviour.TYPE
						);

				if (newBehaviour != null) {
					newBehaviour.setFrequency(true, firstFrequency.copy());
					newBehaviour.setFrequency(false, secondFrequency.copy());

					newBehaviour.newPosition = true;
					newBehaviour.notifySignalChange();
				}

				newLink.setLastReceivedSignal(-1);

				// Runs before the sync calls below, so whatever it changes on the new entity goes
				// out in the same update.
				CopycatLinkCasingInteraction.tryAutoApplyMaterialFromOffhand(
						level,
						pos,
						player
				);

				newLink.setChanged();
				newLink.sendData();
				newLink.notifyUpdate();

				BlockState finalState =
						level.getBlockState(pos);

				level.sendBlockUpdated(
						pos,
						finalState,
						finalState,
						Block.UPDATE_ALL
				);

				level.scheduleTick(
						pos,
						finalState.getBlock(),
						1
				);

				if (!newLink.isTransmitter()) {
					updateRedstoneNeighbors(
							level,
							pos,
							finalState.getBlock()
					);
				}
			}

			// One panel is used up unless the player can instabuild; a null player also uses one
			// up.
			if (player == null || !player.getAbilities().instabuild) {
				stack.shrink(1);
			}

			SoundType sound =
					HotsAerostuff.COPYCAT_LINK_CASING
							.get()
							.defaultBlockState()
							.getSoundType();

			level.playSound(
					null,
					pos,
					sound.getPlaceSound(),
					SoundSource.BLOCKS,
					(sound.getVolume() + 1.0F) / 2.0F,
					sound.getPitch() * 0.8F
			);
		}

		return ItemInteractionResult.sidedSuccess(level.isClientSide);
	}
	/**
	 * Using a redstone link item on a Create copycat panel turns it into an empty casing. It is
	 * refused when the panel already holds a real material.
	 */
	public static ItemInteractionResult tryApplyRedstoneLinkToCopycatPanel(
			ItemStack stack,
			Level level,
			BlockPos pos,
			Player player
	) {
		if (!(stack.getItem() instanceof BlockItem blockItem)) {
			return null;
		}

		if (blockItem.getBlock() != getCreateBlock("redstone_link")) {
			return null;
		}

		BlockState oldState = level.getBlockState(pos);

		if (oldState.getBlock() != getCreateBlock("copycat_panel")) {
			return null;
		}

		if (level.getBlockEntity(pos) instanceof CopycatBlockEntity copycat) {
			BlockState material =
					copycat.getMaterial();

			Block copycatBase =
					getCreateBlock("copycat_base");

			// A material of copycat_base counts as empty, the same as null or air.
			if (material != null && !material.isAir() && material.getBlock() != copycatBase) {
				return null;
			}
		}

		if (!level.isClientSide) {
			BlockState newState =
					HotsAerostuff.COPYCAT_LINK_CASING.getDefaultState();

			for (Property<?> property : oldState.getProperties()) {
				if (newState.hasProperty(property)) {
					newState = copyProperty(oldState, newState, property);
				}
			}

			// UPDATE_ALL here, unlike the link swaps, because no block entity data is carried over and
			// the normal update can run at once.
			level.setBlock(pos, newState, Block.UPDATE_ALL);

			CopycatLinkCasingInteraction.tryAutoApplyMaterialFromOffhand(
					level,
					pos,
					player
			);

			if (player == null || !player.getAbilities().instabuild) {
				stack.shrink(1);
			}

			SoundType sound =
					HotsAerostuff.COPYCAT_LINK_CASING
							.get()
							.defaultBlockState()
							.getSoundType();

			level.playSound(
					null,
					pos,
					sound.getPlaceSound(),
					SoundSource.BLOCKS,
					(sound.getVolume() + 1.0F) / 2.0F,
					sound.getPitch() * 0.8F
			);
		}

		return ItemInteractionResult.sidedSuccess(level.isClientSide);
	}
	/**
	 * Looks up create:<path> in the block registry on every call.
	 */
	private static Block getCreateBlock(String path) {
		return BuiltInRegistries.BLOCK.get(
				ResourceLocation.fromNamespaceAndPath("create", path)
		);
	}
	/**
	 * A link is a transmitter only when its state has RECEIVER set to false. A missing property
	 * counts as not a transmitter.
	 */
	private static boolean isTransmitter(RedstoneLinkBlockEntity link) {
		BlockState state =
				link.getBlockState();

		if (!state.hasProperty(RedstoneLinkBlock.RECEIVER)) {
			return false;
		}

		return !state.getValue(RedstoneLinkBlock.RECEIVER);
	}

	/**
	 * Notifies the neighbours of pos and of each of its six adjacent positions.
	 */
	private static void updateRedstoneNeighbors(
			Level level,
			BlockPos pos,
			Block block
	) {
		level.updateNeighborsAt(pos, block);

		// This also reaches blocks two steps away, which respond to power conducted through an
		// adjacent block.
		for (Direction direction : Direction.values()) {
			level.updateNeighborsAt(
					pos.relative(direction),
					block
			);
		}
	}
}
