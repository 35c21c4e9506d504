/*
 * Runs scripted command lines through the game's command loop and checks what it prints: echoes,
 * click results, sounds, drops and errors. run gets the game from game(), feeds it the joined
 * lines and returns all printed output as UTF-8 text. The other test classes import both helpers
 * statically. Players and blocks left by one run are still there for a later game() call, so tests
 * read leftover state directly.
 */
package com.jalrimex.hotstuff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

/** The stand-in game's command loop, fed as a user feeds standard input. Each test uses its own x range. */
class CommandLoopTest {
    static Main game() throws Exception {
        // Output from loading goes to a null stream, so only the run's own output is captured.
        return Main.load(new PrintStream(OutputStream.nullOutputStream()));
    }

    static String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The lines are joined with newlines and read one by one, as typed standard input would
        // be.
        game().run(new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void scriptPlacesUsesPowersTicksBreaksAndReloadsThenGoesOnAfterABadLine() throws Exception {
        String out = run("mode survival", "# a comment", "",
                "place 100 64 0 stone",
                "place 100 64 0 oak_log east",
                "place 103 64 0 redstone_lamp",
                "power 104 64 0 15",
                "look 103 64 0",
                "power 104 64 0 0",
                "tick 5",
                "look 103 64 0",
                "place 106 64 0 hotstuff:link_relay",
                "use 106 64 0",
                "reload",
                "look 106 64 0",
                "break 101 64 0",
                "fly 1 2 3",
                "place x 64 0 stone",
                "place 108 64 0 nope:thing",
                "look 100 64 0");
        // Lines starting with # are not echoed back.
        assertFalse(out.contains("# a comment"));
        assertTrue(out.contains("> place 100 64 0 stone\nserver: CONSUME minecraft:stone at 100 64 0\n"
                + "server: sound minecraft:block.stone.place at 100 64 0 vol 1 pitch 0.8\n"), out);
        // Placing a log east of the stone at 100 puts it at 101, with its axis along x.
        assertTrue(out.contains("server: CONSUME minecraft:oak_log[axis=x] at 101 64 0\n"), out);
        // Power 15 at 104 lights the lamp at 103 on the server. After power 0 and five ticks, the
        // client sees it unlit.
        assertTrue(out.contains("server: minecraft:redstone_lamp[lit=true], light 15, "), out);
        assertTrue(out.contains("client: minecraft:redstone_lamp[lit=false], light 0, "), out);
        assertTrue(out.contains("> use 106 64 0\nclient: SUCCESS\nserver: CONSUME\nmenu: hotstuff:relay_menu "), out);
        assertTrue(out.contains("screen RelayScreen\n"), out);
        assertTrue(out.contains("client: hotstuff:link_relay[powered=false], light 0, pick 1 hotstuff:link_relay, "), out);
        assertTrue(out.contains("id:\"hotstuff:relay_block_entity\",x:106,y:64,z:0}\n"), out);
        // Breaking prints the drop first, then the client's destroy particles, then the server's
        // level event.
        assertTrue(out.contains("> break 101 64 0\ndrops: 1 minecraft:oak_log\n"
                + "client: destroy particles minecraft:oak_log[axis=x] at 101 64 0\n"
                + "server: event 2001 at 101 64 0 break minecraft:oak_log[axis=x]\n"), out);
        // The unknown command, the bad number and the unknown item each print an error. The final
        // look at 100 shows the loop kept running after them.
        assertTrue(out.contains("> fly 1 2 3\nerror: unknown command fly\n"), out);
        assertTrue(out.contains("error: X is not a number: x\n"), out);
        assertTrue(out.contains("error: unknown item nope:thing\n"), out);
        assertTrue(out.contains("server: minecraft:stone, light 0, pick 1 minecraft:stone, "), out);
        // The break reached the client level too, because 101 is air there.
        assertEquals(Blocks.AIR, game().clientLevel.getBlockState(new BlockPos(101, 64, 0)).getBlock());
    }

    @Test
    void survivalPlayersUseUpWhatTheyPlaceAndCreativePlayersDoNot() throws Exception {
        run("mode survival", "hold main stone 3", "place 200 64 0 stone");
        // Three stones minus the one placed leaves two, on the server player and the client player
        // alike.
        assertEquals(2, game().serverPlayer.getMainHandItem().getCount());
        assertEquals(2, game().player.getMainHandItem().getCount());
        String out = run("mode creative", "place 201 64 0 stone", "break 200 64 0", "mode survival");
        // In creative the place still reports CONSUME, but the hand count stays at 2 and the break
        // drops nothing.
        assertEquals(2, game().player.getMainHandItem().getCount());
        assertTrue(out.contains("server: CONSUME minecraft:stone at 201 64 0"), out);
        assertFalse(out.contains("drops:"), out);
        assertTrue(game().serverPlayer.getMainHandItem().is(Items.STONE));
    }

    @Test
    void aCancelledRightClickEndsTheClickWithItsResult() throws Exception {
        BlockPos relay = new BlockPos(300, 64, 0);
        // The listener is registered on the global event bus. The position check limits it to this
        // relay at x 300.
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.RightClickBlock.class, event -> {
            if (event.getPos().equals(relay)) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.FAIL);
            }
        });
        String out = run("mode survival", "place 300 64 0 hotstuff:link_relay", "use 300 64 0");
        // The cancellation result is returned on both sides, and no menu opens.
        assertTrue(out.contains("> use 300 64 0\nclient: FAIL\nserver: FAIL\n"), out);
        assertFalse(out.contains("menu:"), out);
    }
}
