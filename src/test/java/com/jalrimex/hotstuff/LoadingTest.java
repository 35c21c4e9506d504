/*
 * Checks what loading registers by running the launcher's Main.load and searching the text it
 * prints. The printout has a line for each registered block, item, block entity type, menu, tab,
 * stress value, config, context, model and client hook. The second test also queries the client's
 * model manager, menu screens and block colours after the load. Each test calls load itself and
 * matches only substrings of the printout.
 */
package com.jalrimex.hotstuff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrimex.hotstuff.linkcasing.LinkCasingModel;
import com.jalrimex.hotstuff.redstonelevitite.RedstoneLevititeBakedModel;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.main.Main;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** J1 and J2: what the launcher's loading registers from the mod's own code. */
class LoadingTest {
    /**
     * Runs the load with an autoflushing UTF-8 stream over a byte buffer and returns everything
     * printed.
     */
    static String load() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Main.load(new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void loadRegistersBlocksItemsBlockEntitiesMenuTabStressConfigAndContext() throws Exception {
        String out = load();
        // The trailing space keeps an id from matching only the start of a longer id.
        for (String block : List.of("redstone_levitite", "link_relay", "analog_torsion_spring", "copycat_sail",
                "copycat_symmetric_sail", "copycat_link_casing", "andesite_link_casing", "brass_link_casing")) {
            assertTrue(out.contains("Block hotstuff:" + block + " "), block);
        }
        // The registry must hold the very object the mod's LINK_RELAY holder returns.
        assertSame(HotsAerostuff.LINK_RELAY.get(), BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("hotstuff", "link_relay")));
        assertTrue(out.contains("Item hotstuff:analog_torsion_spring places hotstuff:analog_torsion_spring"));
        // copycat_link_casing is registered as a block without an item.
        assertFalse(out.contains("Item hotstuff:copycat_link_casing"));
        // The two sail blocks share one block entity type, and so do the andesite and brass link
        // casings.
        assertTrue(out.contains("Block entity type hotstuff:copycat_sail for hotstuff:copycat_sail, hotstuff:copycat_symmetric_sail"));
        assertTrue(out.contains("Block entity type hotstuff:link_casing for hotstuff:andesite_link_casing, hotstuff:brass_link_casing"));
        assertTrue(out.contains("Menu type hotstuff:relay_menu"));
        // The closing newline pins the tab's whole list and its order.
        assertTrue(out.contains("Creative tab hotstuff:hotstuff_tab: hotstuff:redstone_levitite, hotstuff:link_relay, "
                + "hotstuff:copycat_sail, hotstuff:copycat_symmetric_sail, hotstuff:analog_torsion_spring\n"));
        assertTrue(out.contains("Stress hotstuff:analog_torsion_spring: impact 16.0, capacity 8.0"));
        assertTrue(out.contains("Config hotstuff COMMON"));
        assertTrue(out.contains("Crystallization context hotstuff_redstone: com.jalrimex.hotstuff.redstonelevitite.RedstoneLevititeCrystalPropagationContext"));
    }

    @Test
    void clientSetupRegistersLayersModelsScreenColoursExtensionsAndRenderers() throws Exception {
        String out = load();
        assertTrue(out.contains("Config screen hotstuff: net.neoforged.neoforge.client.gui.ConfigurationScreen"));
        assertTrue(out.contains("Render layers hotstuff:redstone_levitite: [solid, aeronautics:levitite, aeronautics:levitite_ghosts]"));
        assertTrue(out.contains("Render layers hotstuff:analog_torsion_spring: [cutout_mipped]"));
        assertTrue(out.contains("Additional model hotstuff:block/link_casing_indicator#standalone"));

        ModelManager models = Minecraft.getInstance().getModelManager();
        BlockState levitite = HotsAerostuff.REDSTONE_LEVITITE.getDefaultState();
        // The colour handler is called with a null level and position. Its tint must therefore
        // come from the state and the tint index alone, giving 0xCD0000 powered at index 7 and
        // 0x500101 unpowered at index 8.
        BlockState casing = HotsAerostuff.BRASS_LINK_CASING.getDefaultState().setValue(RedstoneLinkBlock.POWERED, true);
        // Models are fetched by each state's model location. This checks what the model manager
        // actually baked, not just which class a printed line names.
        assertInstanceOf(RedstoneLevititeBakedModel.class, models.getModel(ModelManager.stateToModelLocation(levitite)));
        assertInstanceOf(LinkCasingModel.class, models.getModel(ModelManager.stateToModelLocation(casing)));
        assertTrue(out.contains("Model hotstuff:copycat_sail#inventory -> com.jalrimex.hotstuff.copycatsail.CopycatSailModel"));

        assertNotNull(MenuScreens.getConstructor(HotsAerostuff.RELAY_MENU.get()));
        assertEquals(0xCD0000, Minecraft.getInstance().getBlockColors().getColor(casing, null, null, 7));
        assertEquals(0x500101, Minecraft.getInstance().getBlockColors().getColor(casing.setValue(RedstoneLinkBlock.POWERED, false), null, null, 8));
        assertTrue(out.contains("Client extensions hotstuff:copycat_symmetric_sail: com.jalrimex.hotstuff.copycatsail.CopycatSailClientExtensions"));
        assertTrue(out.contains("Client extensions hotstuff:copycat_link_casing: com.jalrimex.hotstuff.linkcasing.CopycatLinkCasingClientExtensions"));
        assertTrue(out.contains("Block entity renderer hotstuff:analog_torsion_spring: com.jalrimex.hotstuff.analogspring.AnalogTorsionSpringRenderer"));
        assertTrue(out.contains("Block entity renderer hotstuff:copycat_link_casing: com.jalrimex.hotstuff.linkcasing.CopycatLinkCasingRenderer"));
    }
}
