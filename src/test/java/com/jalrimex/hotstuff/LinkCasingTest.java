/*
 * Builds Create redstone links with scripted commands and covers them with a copycat panel, an
 * andesite casing or a brass casing. It then checks the block state, frequencies, received signal,
 * material and refunds, and wrenches the casings back into links. The static helpers read the
 * server level directly after each run. They work only because the game keeps its world between
 * run calls. link returns a multi-line script piece that run joins with the other lines.
 */
package com.jalrimex.hotstuff;

import static com.jalrimex.hotstuff.CommandLoopTest.game;
import static com.jalrimex.hotstuff.CommandLoopTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrimex.hotstuff.linkcasing.CopycatLinkCasingBlockEntity;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Copycat, andesite and brass link casings on Create's redstone links, through the start's commands (x 700-899). */
class LinkCasingTest {
    /**
     * Places a link on stone at x, so the link lands at x + 1 facing east. The two space-separated
     * item names set frequency slots 1 and 2, and then both hands are cleared. The link is
     * sneak-clicked once when receiver is true; otherwise the script holds a blank line there. The
     * script ends with a tick.
     */
    static String link(int x, String frequencies, boolean receiver) {
        String[] f = frequencies.split(" ");
        String at = (x + 1) + " 64 0 east";
        return String.join("\n", "sneak off", "place " + x + " 64 0 stone", "place " + x + " 64 0 create:redstone_link east",
                "hold main " + f[0], "use " + at + " 1", "hold main " + f[1], "use " + at + " 2", "hold main air", "hold off air",
                receiver ? "sneak on\nuse " + at + "\nsneak off" : "", "tick");
    }

    static BlockState state(int x) throws Exception {
        return game().serverLevel.getBlockState(new BlockPos(x, 64, 0));
    }

    /**
     * Callers pass the link's own x, which is one more than the x given to link.
     */
    static RedstoneLinkBlockEntity be(int x) throws Exception {
        return (RedstoneLinkBlockEntity) game().serverLevel.getBlockEntity(new BlockPos(x, 64, 0));
    }

    /**
     * Gives the two frequency items' registry paths, true side first and separated by a space.
     * This is the same order in which link takes them.
     */
    static String frequencies(int x) throws Exception {
        var key = be(x).getBehaviour(LinkBehaviour.TYPE).getNetworkKey();
        return BuiltInRegistries.ITEM.getKey(key.get(true).getStack().getItem()).getPath() + " "
                + BuiltInRegistries.ITEM.getKey(key.get(false).getStack().getItem()).getPath();
    }

    static BlockState material(int x) throws Exception {
        return ((CopycatLinkCasingBlockEntity) be(x)).getMaterial();
    }

    /**
     * True only when the first inventory line for id shows the count rising by exactly one, as in
     * 3 -> 4.
     */
    static boolean gained(String out, String id) {
        Matcher m = Pattern.compile("server: inventory " + id + " (\\d+) -> (\\d+)\n").matcher(out);
        return m.find() && Integer.parseInt(m.group(2)) == Integer.parseInt(m.group(1)) + 1;
    }

    @Test
    void aCopycatPanelOnAReceiverMakesACoveredCasingThatWrenchesBackToTheLink() throws Exception {
        // A receiver at 701 and a transmitter at 704 share frequencies, and power 9 beside the
        // transmitter reaches the receiver after two ticks. The panel then covers the receiver and
        // takes the offhand planks.
        run("mode survival", link(700, "glass glowstone", true), link(703, "glass glowstone", false), "power 704 64 1 9", "tick 2",
                "hold main create:copycat_panel", "hold off oak_planks", "use 701 64 0 east", "tick");
        assertEquals("hotstuff:copycat_link_casing[facing=east,powered=true,receiver=true]", state(701).toString());
        assertEquals(9, be(701).getReceivedSignal());
        assertEquals("glass glowstone", frequencies(701));
        assertEquals(Blocks.OAK_PLANKS.defaultBlockState(), material(701));
        assertTrue(game().serverPlayer.getOffhandItem().isEmpty());
        // A dye click on slot 1 and a sneaking empty-handed click both PASS, so the covered casing
        // keeps its frequencies. The wrench then removes the planks with particles, refunds them
        // and shows the frequency item in slot 1 again.
        String out = run("render 701 64 0", "hold main red_dye", "use 701 64 0 east 1", "sneak on", "hold main air",
                "use 701 64 0 east", "sneak off", "hold main create:wrench", "use 701 64 0 east", "render 701 64 0");
        assertTrue(out.contains("  east: east minecraft:block/oak_planks [0.1875..0.1875, 0.0..1.0, 0.0..1.0]\n"), out);
        assertTrue(out.contains("renderer CopycatLinkCasingRenderer drew 0\n"), out);
        assertTrue(out.contains("> use 701 64 0 east 1\nclient: PASS\nserver: PASS\n"), out);
        assertTrue(out.contains("> use 701 64 0 east\nclient: PASS\nserver: PASS\n"), out);
        assertTrue(out.contains("client: particle minecraft:block minecraft:oak_planks at 701.05 64.13 0.13\n"), out);
        assertTrue(gained(out, "minecraft:oak_planks"), out);
        assertTrue(out.contains("drew frequency item minecraft:glass in slot 1 at 0.1875 0.6563 0.5000"), out);
        assertEquals("glass glowstone", frequencies(701));

        // A second wrench click turns the bare casing back into a Create link. The link is still a
        // receiver at signal 9 with the same frequencies, and the panel is refunded. A link item
        // used on the empty panel at 707 makes a new casing, which is an unpowered transmitter.
        out = run("use 701 64 0 east", "place 706 64 0 stone", "place 706 64 0 create:copycat_panel east",
                "hold main create:redstone_link", "use 707 64 0 east");
        assertEquals("create:redstone_link[facing=east,powered=true,receiver=true]", state(701).toString());
        assertEquals("glass glowstone", frequencies(701));
        assertEquals(9, be(701).getReceivedSignal());
        assertTrue(gained(out, "create:copycat_panel"), out);
        assertEquals("hotstuff:copycat_link_casing[facing=east,powered=false,receiver=false]", state(707).toString());
    }

    @Test
    void andesiteAndBrassCasingsMakeLinkCasingsWithATurnedIndicatorTintedByPower() throws Exception {
        // The casing goes straight onto the receiver, with an analog lever as the second
        // frequency.
        run("mode survival", link(720, "glass create:analog_lever", true), link(723, "glass create:analog_lever", false),
                "power 724 64 1 9", "tick 2", "hold main create:andesite_casing", "use 721 64 0 east", "tick");
        assertEquals("hotstuff:andesite_link_casing[facing=east,powered=true,receiver=true]", state(721).toString());
        assertEquals("glass analog_lever", frequencies(721));
        assertEquals(9, be(721).getReceivedSignal());
        // Rendering at power 9 and again at power 0 lets the test compare the indicator tints.
        String out = run("render 721 64 0", "power 724 64 1 0", "tick 2", "render 721 64 0");
        // The indicator quad sits 1/32 beyond the block's east face.
        assertTrue(out.contains("  none: east hotstuff:block/link_casing_indicator [1.03125..1.03125, 0.3125..0.6875, 0.3125..0.6875]"
                + " tint 7 colour #CD0000 light F000F0\n"), out);
        assertTrue(out.contains("  none: up hotstuff:block/link_casing_indicator [1.0..1.03125, 0.6875..0.6875, 0.3125..0.6875]"
                + " tint 8 colour #AE0000 light F000F0\n"), out);
        // At power 0 the same tint indices carry different colours, so the colour follows the
        // received strength.
        assertTrue(out.contains("tint 7 colour #580101") && out.contains("tint 8 colour #500101"), out);
        assertTrue(out.contains("ct shift OMNIDIRECTIONAL create:block/andesite_casing -> create:block/andesite_casing_connected\n"), out);

        // The wrench gives back an unpowered plain receiver with its frequencies and refunds the
        // andesite casing. A brass casing then makes a brass link casing.
        out = run("hold main create:wrench", "use 721 64 0 east");
        assertEquals("create:redstone_link[facing=east,powered=false,receiver=true]", state(721).toString());
        assertEquals("glass analog_lever", frequencies(721));
        assertTrue(gained(out, "create:andesite_casing"), out);
        run("hold main create:brass_casing", "use 721 64 0 east");
        assertEquals("hotstuff:brass_link_casing[facing=east,powered=false,receiver=true]", state(721).toString());
        assertEquals("glass analog_lever", frequencies(721));
    }

    @Test
    void casingsRefundInSurvivalOnlyAndAPanelHoldingAMaterialStaysAPanel() throws Exception {
        // In creative, no inventory line appears over the whole cover-and-wrench round trip. The
        // link ends up bare with its frequencies.
        String out = run("mode creative", link(740, "oak_log red_dye", false), "hold main create:copycat_panel", "use 741 64 0 east",
                "hold main create:wrench", "use 741 64 0 east", "hold main create:brass_casing", "use 741 64 0 east",
                "hold main create:wrench", "use 741 64 0 east", "mode survival");
        assertFalse(out.contains("inventory"), out);
        assertEquals("create:redstone_link[facing=east,powered=false,receiver=false]", state(741).toString());
        assertEquals("oak_log red_dye", frequencies(741));

        // A link item does not turn a panel that already holds planks into a casing.
        run("place 743 64 0 stone", "place 743 64 0 create:copycat_panel east", "hold main oak_planks", "use 744 64 0 east",
                "hold main create:redstone_link", "use 744 64 0 east");
        assertEquals("create:copycat_panel[facing=east]", state(744).toString());
        assertTrue(game().serverLevel.getBlockEntity(new BlockPos(744, 64, 0)).saveWithFullMetadata(game().serverLevel.registryAccess())
                .toString().contains("Material:{Name:\"minecraft:oak_planks\"}"));
    }

    @Test
    void aCoveredCasingRefusesFrequencyChangesThatABareOneTakes() throws Exception {
        // An empty panel casing still accepts a frequency click. Once stone is its material, a
        // slot click does nothing, testHit misses the centre of slot 1, and even a direct
        // setFrequency call leaves the frequencies unchanged.
        run("mode creative", link(760, "oak_log furnace", false), "hold main create:copycat_panel", "use 761 64 0 east",
                "hold main red_dye", "use 761 64 0 east 1");
        assertEquals("red_dye furnace", frequencies(761));
        run("hold main stone", "use 761 64 0 east", "hold main oak_log", "use 761 64 0 east 1");
        assertEquals(Blocks.STONE.defaultBlockState(), material(761));
        LinkBehaviour link = be(761).getBehaviour(LinkBehaviour.TYPE);
        assertFalse(link.testHit(true, link.slotCenter(true)));
        link.setFrequency(false, new ItemStack(Items.GLASS));
        assertEquals("red_dye furnace", frequencies(761));
    }

    @Test
    void onlyFullOccludingBlocksWithoutBlockEntitiesBecomeTheMaterialAndTheSameBlockTurnsIt() throws Exception {
        // Glass, a furnace and oak stairs each leave the material as air. A log is applied, a
        // second log click turns its axis to z, and stone afterwards neither replaces nor turns
        // it.
        run("mode creative", link(780, "oak_log glowstone", false), "hold main create:copycat_panel", "use 781 64 0 east");
        for (String refused : new String[] {"glass", "furnace", "oak_stairs"}) {
            run("hold main " + refused, "use 781 64 0 east");
            assertTrue(material(781).isAir(), refused);
        }
        run("hold main oak_log", "use 781 64 0 east", "use 781 64 0 east", "hold main stone", "use 781 64 0 east");
        assertEquals("minecraft:oak_log[axis=z]", material(781).toString());
    }

    @Test
    void casingReceiversRefreshTheirNeighboursWhenOnlyTheStrengthChanges() throws Exception {
        // A panel and a brass casing cover two receivers, each with a lamp beside it at z 1. Power
        // 9 at the transmitter lights both lamps.
        run("mode creative", link(800, "furnace glowstone", true), link(810, "furnace glowstone", true),
                link(820, "furnace glowstone", false), "hold main create:copycat_panel", "use 801 64 0 east",
                "hold main create:brass_casing", "use 811 64 0 east", "place 801 64 1 redstone_lamp",
                "place 811 64 1 redstone_lamp", "power 821 64 1 9", "tick 2");
        // Flag 2 tells clients about the unlit lamps without updating their neighbours. The lamps
        // only relight if the casings send a fresh neighbour update.
        for (int x : new int[] {801, 811}) {
            game().serverLevel.setBlock(new BlockPos(x, 64, 1), Blocks.REDSTONE_LAMP.defaultBlockState(), 2);
        }
        // Dropping the signal to 4 keeps both receivers powered, so only the strength changes. The
        // lit lamps show the casings still refreshed their neighbours.
        run("power 821 64 1 4", "tick 2");
        for (int x : new int[] {801, 811}) {
            assertEquals(4, be(x).getReceivedSignal());
            assertTrue(state(x).getValue(RedstoneLinkBlock.POWERED));
            assertTrue(game().serverLevel.getBlockState(new BlockPos(x, 64, 1)).getValue(RedstoneLampBlock.LIT), "lamp by " + x);
        }
    }
}
