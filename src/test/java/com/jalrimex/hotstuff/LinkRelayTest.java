/*
 * Tests the link relay by running command scripts through CommandLoopTest's game and reading the
 * results back. Helper lists place redstone links or fill a relay row, and script joins them into
 * one run. Assertions then read the server's block entities and block states and the printed
 * output. relayInStep also checks that the client copy and the open menu match the server before a
 * test reads bindings from the relay.
 */
package com.jalrimex.hotstuff;

import static com.jalrimex.hotstuff.CommandLoopTest.game;
import static com.jalrimex.hotstuff.CommandLoopTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrimex.hotstuff.linkrelay.RelayBinding;
import com.jalrimex.hotstuff.linkrelay.RelayBlock;
import com.jalrimex.hotstuff.linkrelay.RelayBlockEntity;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** The link relay's menu, routing and screen, driven through the start's commands (x 300-499). */
class LinkRelayTest {
    /**
     * Frequency pairs, each two item ids split by one space. link uses a pair for a link's two
     * frequency slots; bind uses it as a row's input or output pair.
     */
    static final String IN = "oak_stairs observer", OUT = "carved_pumpkin grass_block";

    /**
     * Puts stone at x and a redstone link against its east face, so the link sits at x+1, where
     * the use commands and received address it. The two held items fill frequency slots 1 and 2.
     * For a receiver, the hand is emptied before the sneaking use. Example: link(300, IN, false)
     * makes a transmitter at 301 keyed oak_stairs and observer, powered through the stone at 300.
     * frequencies needs at least two words, or f[1] throws.
     */
    static List<String> link(int x, String frequencies, boolean receiver) {
        String[] f = frequencies.split(" ");
        List<String> lines = new ArrayList<>(List.of("mode creative", "sneak off", "place " + x + " 64 0 stone",
                "place " + x + " 64 0 create:redstone_link east", "hold main " + f[0], "use " + (x + 1) + " 64 0 east 1",
                "hold main " + f[1], "use " + (x + 1) + " 64 0 east 2", "hold main air"));
        if (receiver) {
            lines.addAll(List.of("sneak on", "use " + (x + 1) + " 64 0 east", "sneak off"));
        }
        lines.add("tick");
        return lines;
    }

    /**
     * Clicks each carried id into slot row*4+col, in the order first input, second input, first
     * output, second output. Row 1 therefore fills slots 4 to 7. in and out must give four words
     * between them, or f[col] throws.
     */
    static List<String> bind(int row, String in, String out) {
        String[] f = (in + " " + out).split(" ");
        List<String> lines = new ArrayList<>();
        for (int col = 0; col < 4; col++) {
            lines.addAll(List.of("carry " + f[col], "click " + (row * 4 + col)));
        }
        return lines;
    }

    /**
     * Flattens the parts in order into a single command run and returns its whole output. Every
     * element must be a String, or the cast throws.
     */
    static String script(List<?>... parts) throws Exception {
        List<String> lines = new ArrayList<>();
        for (List<?> part : parts) {
            part.forEach(line -> lines.add((String) line));
        }
        return run(lines.toArray(String[]::new));
    }

    /**
     * A different block entity type at (x, 64, 0) throws on the cast.
     */
    static RelayBlockEntity relay(Level level, int x) throws Exception {
        return (RelayBlockEntity) level.getBlockEntity(new BlockPos(x, 64, 0));
    }

    /**
     * Fails unless the server and client copies serialize to the same full NBT and the open menu's
     * data slot 1 equals the server's binding count. The relay menu must therefore be open.
     * Returns the server copy.
     */
    static RelayBlockEntity relayInStep(int x) throws Exception {
        RelayBlockEntity server = relay(game().serverLevel, x), client = relay(game().clientLevel, x);
        var registries = game().serverLevel.registryAccess();
        assertEquals(server.saveWithFullMetadata(registries).toString(), client.saveWithFullMetadata(registries).toString());
        assertEquals(server.getBindingCount(), game().player.containerMenu.getData(1));
        return server;
    }

    static int received(int x) throws Exception {
        return ((RedstoneLinkBlockEntity) game().serverLevel.getBlockEntity(new BlockPos(x + 1, 64, 0))).getReceivedSignal();
    }

    /**
     * The block at x must have the POWERED property, or getValue throws.
     */
    static boolean relayPowered(int x) throws Exception {
        return game().serverLevel.getBlockState(new BlockPos(x, 64, 0)).getValue(RelayBlock.POWERED);
    }

    @Test
    void menuButtonsEditBindingsKeptOnReloadAndInStepWithTheClient() throws Exception {
        String out = script(List.of("mode creative", "place 320 64 0 hotstuff:link_relay", "use 320 64 0"), bind(0, "glowstone redstone_lamp", "create:white_sail create:wrench"),
                List.of("click 23", "click 16"), bind(1, "create:analog_lever observer", "glass glass"),
                Collections.nCopies(8, "click 28"));
        // Each button press prints the page and the binding count. After inverting row 0 there is
        // still one binding, on page 0.
        assertTrue(out.contains("> click 23\nserver: button 23 done, data 0 1\n"), out);
        RelayBlockEntity relay = relayInStep(320);
        RelayBinding first = relay.getBinding(0), analog = relay.getBinding(1);
        assertTrue(first.getInputSecond().is(Items.REDSTONE_LAMP) && first.canRelay() && first.isInverted());
        // Slot 5 got an observer from bind, yet row 1's second input stays empty: with an analog
        // lever as its first input, that slot is refused, as the click 5 check shows.
        assertTrue(analog.isAnalogMode() && analog.getInputSecond().isEmpty() && analog.getAnalogStrength() == 7);
        assertTrue(script(List.of("click 5")).contains("server: button 5 refused"));

        // The use reopens the relay's menu, because relayInStep reads its data slot 1.
        run("reload", "use 320 64 0");
        relay = relayInStep(320);
        assertEquals(2, relay.getBindingCount());
        assertTrue(relay.getBinding(0).isInverted() && relay.getBinding(0).getInputFirst().is(Items.GLOWSTONE));
        assertEquals(7, relay.getBinding(1).getAnalogStrength());
    }

    @Test
    void relayDrivesAReceiverFromATransmitterNormalInvertedAndAnalog() throws Exception {
        // Builds a transmitter at 301 keyed IN, a receiver at 304 keyed OUT and a relay at 306
        // whose row 0 carries IN to OUT. Power 12 on the stone at 300 reaches 304, which
        // received(303) reads.
        script(link(300, IN, false), link(303, OUT, true), List.of("place 306 64 0 hotstuff:link_relay", "use 306 64 0"),
                bind(0, IN, OUT), List.of("power 300 64 0 12", "tick 2"));
        assertEquals(12, received(303));
        assertTrue(relayPowered(306));
        // Inversion sends 15 minus the input: 15 - 12 = 3.
        run("click 23", "tick");
        assertEquals(3, received(303));
        // Button 23 first undoes the inversion. A lever in slot 0 then makes row 0 analog, so the
        // receiver gets the row's strength of 7 while the transmitter still sends 12.
        script(List.of("click 23", "carry create:analog_lever", "click 0"), Collections.nCopies(8, "click 27"), List.of("tick"));
        assertEquals(7, received(303));
        // Rebinding puts oak_stairs back in slot 0, and the receiver follows the input again.
        script(bind(0, IN, OUT), List.of("power 300 64 0 0", "tick"));
        assertEquals(0, received(303));
        assertFalse(relayPowered(306));
        run("click 23", "tick");
        // Inverted with an input of 0 gives 15 - 0 = 15. The reload check shows this binding keeps
        // driving after the world reloads.
        assertEquals(15, received(303));
        run("reload", "tick 2");
        assertEquals(15, received(303));
    }

    @Test
    void bindingsOnOneOutputGiveTheStrongestAndLoopsOrWildcardOverlapsRelayNothing() throws Exception {
        String in = "redstone_block red_dye", in2 = "furnace oak_log", out = "create:rose_quartz_lamp create:white_sail";
        // Builds transmitters at 341 and 344 and a receiver at 347. Relay rows 0 and 1 both feed
        // out, and button 16 adds row 1 before it is bound.
        script(link(340, in, false), link(343, in2, false), link(346, out, true),
                List.of("place 349 64 0 hotstuff:link_relay", "use 349 64 0"), bind(0, in, out), List.of("click 16"),
                bind(1, in2, out), List.of("power 340 64 0 12", "power 343 64 0 5", "tick 2"));
        // Two rows on one output give the stronger signal: max(12, 5) = 12.
        assertEquals(12, received(346));
        run("power 340 64 0 0", "tick");
        assertEquals(5, received(346));
        // Row 2 reads and writes the same pair and is inverted by button 25. A loop that relayed
        // would read 5 and send 15 - 5 = 10, so the 5 here shows it sends nothing.
        script(List.of("click 16"), bind(2, out, out), List.of("click 25", "tick"));
        assertEquals(5, received(346));
        script(List.of("click 16"), bind(3, "create_connected:redstone_link_wildcard furnace", out), List.of("click 26", "tick"));
        assertEquals(15, received(346));
        // Slot 13 is row 3's second input. white_sail there is also in the output pair, so the row
        // cannot relay and the output falls back to row 1's 5.
        run("carry create:white_sail", "click 13", "tick");
        assertEquals(5, received(346));
        assertFalse(relayInStep(349).getBinding(3).canRelay());
    }

    @Test
    void pagesStayInBoundsAndRemovingKeepsOneBinding() throws Exception {
        // As these presses show, 16 adds a binding, 17 and 18 step the page back and forward, and
        // 19 removes one. Buttons 27 and 51 are refused here.
        String out = run("place 360 64 0 hotstuff:link_relay", "use 360 64 0", "click 17", "click 18", "click 16", "click 16",
                "click 16", "click 16", "click 18", "click 17", "click 17", "click 18", "click 19", "click 27", "click 51");
        assertTrue(out.contains("> click 18\nserver: button 18 done, data 0 1\n"), out);
        // The fourth press of 16 makes five bindings and moves to page 1. Button 18 cannot pass
        // that last page, and 17 stops at page 0, which fits four rows per page.
        assertTrue(out.contains("> click 16\nserver: button 16 done, data 1 5\n> click 18\nserver: button 18 done, data 1 5\n"
                + "> click 17\nserver: button 17 done, data 0 5\n> click 17\nserver: button 17 done, data 0 5\n"), out);
        // Removing on page 1 leaves four bindings, one page, so the page returns to 0.
        assertTrue(out.contains("> click 19\nserver: button 19 done, data 0 4\n"), out);
        assertTrue(out.contains("button 27 refused") && out.contains("button 51 refused"), out);
        // One add and five removals from four end at one binding, so the last binding is never
        // removed.
        run("click 16", "click 19", "click 19", "click 19", "click 19", "click 19");
        assertEquals(1, relayInStep(360).getBindingCount());
    }

    @Test
    void screenClicksChangeServerAndClientOnceAndTheShotShowsTheRows() throws Exception {
        File png = Files.createTempFile("relay", ".png").toFile();
        // One click at (190, 10) gives exactly two bindings, not three, so the click is applied
        // once.
        run("place 380 64 0 hotstuff:link_relay", "use 380 64 0", "mouse 190 10 0");
        assertEquals(2, relayInStep(380).getBindingCount());
        // While carrying oak_stairs, left clicks fill row 1's first input and an output slot, and
        // the click at (215, 50) inverts the row. The right click at (250, 50) clears that output
        // slot even though an item is carried.
        run("mouse 215 10 0", "carry oak_stairs", "mouse 155 50 0", "mouse 250 50 0", "mouse 250 50 1", "mouse 215 50 0", "mouse 285 68 0", "carry air");
        RelayBlockEntity relay = relayInStep(380);
        assertEquals(1, relay.getBindingCount());
        assertTrue(relay.getBinding(0).getInputFirst().is(Items.OAK_STAIRS) && relay.getBinding(0).isInverted());
        assertTrue(relay.getBinding(0).getOutputFirst().isEmpty(), "right click clears while carrying");
        assertTrue(run("shot " + png).contains("RelayScreen"));
        BufferedImage image = ImageIO.read(png);
        png.delete();
        // Counts pure opaque red pixels in the 18 by 12 box x 209-226, y 48-59. More than 5 of its
        // 216 pixels must be red.
        int red = 0;
        for (int x = 209; x < 227; x++) {
            for (int y = 48; y < 60; y++) {
                red += image.getRGB(x, y) == 0xFFFF0000 ? 1 : 0;
            }
        }
        assertTrue(red > 5, "inverted arrow is red");
        // Only one binding is left, so only row 1 has a delete button; (280, 63) falls in the
        // empty row below it.
        assertEquals(0xFF8B5A5A, image.getRGB(280, 45), "delete button of row 1");
        assertEquals(0xFFC6C6C6, image.getRGB(280, 63), "no delete button on an empty row");
    }
}
