/*
 * Client-only setup for the mod, run only on the physical client. The constructor hooks the
 * generated configuration screen into the mod container, and the static handlers then fire on the
 * mod event bus in the loader's lifecycle order. Block render layers are assigned during client
 * setup, and screens, colour handlers, client extensions and block entity renderers are registered
 * in their own events. A standalone indicator model is registered in an additional-model event and
 * then looked up after baking. That lookup lets the copycat and link casing models wrap the base
 * block models around the shared indicator.
 */
package com.jalrimex.hotstuff;

import com.jalrimex.hotstuff.analogspring.AnalogTorsionSpringRenderer;
import com.jalrimex.hotstuff.copycatsail.CopycatSailBlockEntity;
import com.jalrimex.hotstuff.copycatsail.CopycatSailClientExtensions;
import com.jalrimex.hotstuff.copycatsail.CopycatSailModel;
import com.jalrimex.hotstuff.copycatsail.CopycatSymmetricSailModel;
import com.jalrimex.hotstuff.linkcasing.CopycatLinkCasingBlockEntity;
import com.jalrimex.hotstuff.linkcasing.CopycatLinkCasingClientExtensions;
import com.jalrimex.hotstuff.linkcasing.CopycatLinkCasingModel;
import com.jalrimex.hotstuff.linkcasing.CopycatLinkCasingRenderer;
import com.jalrimex.hotstuff.linkcasing.LinkCasingModel;
import com.jalrimex.hotstuff.linkrelay.RelayScreen;
import com.jalrimex.hotstuff.redstonelevitite.RedstoneLevititeBakedModel;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;

import dev.eriksonn.aeronautics.index.client.AeroRenderTypes;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@EventBusSubscriber(modid = "hotstuff", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
@Mod(value = "hotstuff", dist = Dist.CLIENT)
public class HotsAerostuffClient  {

	/**
	 * The config entry for the mod list is served by ConfigurationScreen::new, which builds its
	 * screen from the container's registered configs.
	 */
	public HotsAerostuffClient(IEventBus modBus, ModContainer container) {
		container.registerExtensionPoint(IConfigScreenFactory.class,
				ConfigurationScreen::new);
	}

	@SubscribeEvent
	static void onClientSetup(FMLClientSetupEvent event) {
		// Client setup handlers can run in parallel across mods, and setRenderLayer writes to a
		// shared map, so the work is queued to run later on the main thread.
		event.enqueueWork(() -> {
			// Redstone Levitite: solid + levitite + levitite ghost layers
			ItemBlockRenderTypes.setRenderLayer(
					HotsAerostuff.REDSTONE_LEVITITE.get(),
					ChunkRenderTypeSet.of(
							RenderType.solid(),
							AeroRenderTypes.levitite(),
							AeroRenderTypes.levititeGhosts()
					));

			// Copycat Sail: cutout layer
			ItemBlockRenderTypes.setRenderLayer(
					HotsAerostuff.COPYCAT_SAIL.get(),
					ChunkRenderTypeSet.of(RenderType.cutout()));

			// Symmetric Copycat Sail: also cutout
			ItemBlockRenderTypes.setRenderLayer(
					HotsAerostuff.COPYCAT_SYMMETRIC_SAIL.get(),
					ChunkRenderTypeSet.of(RenderType.cutout()));

			// Analog Torsion Spring: cutout mipped layer
			ItemBlockRenderTypes.setRenderLayer(
					HotsAerostuff.ANALOG_TORSION_SPRING.get(),
					ChunkRenderTypeSet.of(RenderType.cutoutMipped()));

			// Copycat Link Casing: cutout layer
			ItemBlockRenderTypes.setRenderLayer(
					HotsAerostuff.COPYCAT_LINK_CASING.get(),
					ChunkRenderTypeSet.of(RenderType.cutout()));
		});
	}

	/**
	 * Replace the baked model for our blocks to add custom rendering.
	 */
	@SubscribeEvent
	static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
		// Indicator model shared by the link casing models
		Map<ModelResourceLocation, BakedModel> models = event.getModels();
		// This location must match the one registered in registerAdditionalModels; if it were not
		// registered, Map.get returns null and every link casing wrapper receives null.
		ModelResourceLocation indicatorLocation =
				new ModelResourceLocation(
						ResourceLocation.fromNamespaceAndPath("hotstuff", "block/link_casing_indicator"),
						"standalone");
		// Fetched once before replaceAll, so each link casing wrapper shares this same indicator
		// instance.
		BakedModel indicatorModel = models.get(indicatorLocation);

		// replaceAll visits every baked model of every mod, and the lambda's return value replaces
		// each entry in place.
		models.replaceAll((id, model) -> {
			// Matching is done on the string form "namespace:path#variant", for example
			// "hotstuff:copycat_sail#facing=north".
			String s = id.toString();
			if (s.equals("hotstuff:redstone_levitite#powered=false") ||
					s.equals("hotstuff:redstone_levitite#powered=true")) {
				return new RedstoneLevititeBakedModel(model);
			}
			// Copycat Sail: inventory model and all 6 facings
			if (s.equals("hotstuff:copycat_sail#inventory") ||
					s.equals("hotstuff:copycat_sail#facing=north") ||
					s.equals("hotstuff:copycat_sail#facing=south") ||
					s.equals("hotstuff:copycat_sail#facing=east") ||
					s.equals("hotstuff:copycat_sail#facing=west") ||
					s.equals("hotstuff:copycat_sail#facing=up") ||
					s.equals("hotstuff:copycat_sail#facing=down")) {
				return new CopycatSailModel(model);
			}
			// Symmetric Copycat Sail: inventory model and all axis states
			if (s.equals("hotstuff:copycat_symmetric_sail#inventory") ||
					s.equals("hotstuff:copycat_symmetric_sail#axis=x") ||
					s.equals("hotstuff:copycat_symmetric_sail#axis=y") ||
					s.equals("hotstuff:copycat_symmetric_sail#axis=z")) {
				return new CopycatSymmetricSailModel(model);
			}
			// Copycat Link Casing: all block states except the inventory model
			if (s.startsWith("hotstuff:copycat_link_casing#") &&
					!s.equals("hotstuff:copycat_link_casing#inventory")) {
				return new CopycatLinkCasingModel(model, indicatorModel);
			}
			// Andesite and brass Link Casing: all block states except the inventory model
			if (s.startsWith("hotstuff:andesite_link_casing#") &&
					!s.equals("hotstuff:andesite_link_casing#inventory")) {
				return new LinkCasingModel(model, indicatorModel);
			}
			if (s.startsWith("hotstuff:brass_link_casing#") &&
					!s.equals("hotstuff:brass_link_casing#inventory")) {
				return new LinkCasingModel(model, indicatorModel);
			}
			// Every model not matched above is kept unchanged.
			return model;
		});
	}

	@SubscribeEvent
	static void registerScreens(RegisterMenuScreensEvent event) {
		// Binds the relay menu type to RelayScreen, so opening that menu on the client constructs
		// this screen.
		event.register(HotsAerostuff.RELAY_MENU.get(),
				(menu, inv, title) -> new RelayScreen(menu, inv, title));
	}

	/**
	 * Register block colour handlers for the copycat and link casing blocks.
	 * Copycat blocks return the material block's tint colour.
	 * Link casing blocks use indicator tints that depend on the powered state.
	 */
	@SubscribeEvent
	static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
		// A single handler serves all five blocks listed after it, and the blocks are told apart
		// inside the lambda.
		event.register(
				(state, level, pos, tintIndex) -> {
					// Link casing blocks: indicator tints based on powered state
					if (state.is(HotsAerostuff.COPYCAT_LINK_CASING.get()) ||
							state.is(HotsAerostuff.ANDESITE_LINK_CASING.get()) ||
							state.is(HotsAerostuff.BRASS_LINK_CASING.get())) {
						// Checking hasProperty first avoids getValue throwing on a state without
						// POWERED; such a state is treated as unpowered.
						boolean powered = state.hasProperty(RedstoneLinkBlock.POWERED) &&
								state.getValue(RedstoneLinkBlock.POWERED);
						// Only tint indices 7 and 8 get the powered-dependent colours. Any other
						// index on a link casing falls through to the material lookup below.
						if (tintIndex == 7) {
							return powered ? 0xCD0000 : 0x580101;
						} else if (tintIndex == 8) {
							return powered ? 0xAE0000 : 0x500101;
						}
					}

					// Copycat blocks: material colors
					if (level != null && pos != null) {
						// The material's own colour handler is queried at this position, so a
						// tinted material such as grass keeps its tint on the copycat.
						if (level.getBlockEntity(pos) instanceof CopycatSailBlockEntity csBe) {
							var material = csBe.getMaterial();
							if (material != null && !material.isAir()) {
								return Minecraft.getInstance().getBlockColors()
										.getColor(material, level, pos, tintIndex);
							}
						}
						if (level.getBlockEntity(pos) instanceof CopycatLinkCasingBlockEntity lcBe) {
							var material = lcBe.getMaterial();
							if (material != null && !material.isAir()) {
								return Minecraft.getInstance().getBlockColors()
										.getColor(material, level, pos, tintIndex);
							}
						}
					}
					// -1 leaves the face colour unchanged, i.e. untinted.
					return -1;
				},
				HotsAerostuff.COPYCAT_SAIL.get(),
				HotsAerostuff.COPYCAT_SYMMETRIC_SAIL.get(),
				HotsAerostuff.COPYCAT_LINK_CASING.get(),
				HotsAerostuff.ANDESITE_LINK_CASING.get(),
				HotsAerostuff.BRASS_LINK_CASING.get()
		);
	}

	/**
	 * Register client extensions for copycat blocks.
	 */
	@SubscribeEvent
	static void registerClientExtensions(RegisterClientExtensionsEvent event) {
		// The sail extension is shared by both sail blocks, while only the copycat link casing
		// gets the link casing extension.
		var sailExt = new CopycatSailClientExtensions();
		var linkCasingExt = new CopycatLinkCasingClientExtensions();
		event.registerBlock(sailExt,
				HotsAerostuff.COPYCAT_SAIL.get(),
				HotsAerostuff.COPYCAT_SYMMETRIC_SAIL.get());
		event.registerBlock(linkCasingExt,
				HotsAerostuff.COPYCAT_LINK_CASING.get());
	}

	@SubscribeEvent
	public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// Both block entity renderers are bound to their block entity types here, and the types
		// must already be registered.
		event.registerBlockEntityRenderer(
				HotsAerostuff.ANALOG_TORSION_SPRING_BLOCK_ENTITY.get(),
				AnalogTorsionSpringRenderer::new);
		// Copycat Link Casing renderer
		event.registerBlockEntityRenderer(
				HotsAerostuff.COPYCAT_LINK_CASING_BE.get(),
				CopycatLinkCasingRenderer::new);
	}

	/**
	 * Register additional standalone models.
	 */
	@SubscribeEvent
	static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
		// Indicator model for link casing
		event.register(
				new ModelResourceLocation(
						ResourceLocation.fromNamespaceAndPath("hotstuff", "block/link_casing_indicator"),
						"standalone"));
	}
}
