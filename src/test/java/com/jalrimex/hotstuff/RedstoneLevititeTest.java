/*
 * Drives redstone levitite and levitite blend through command scripts and checks the printed
 * output. The first test powers placed levitite from a neighbour, then compares two render dumps
 * and the client's block state. The other two pour blend beside or away from a redstone block,
 * tick, and read the sounds, particles and resulting blocks.
 */
package com.jalrimex.hotstuff;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J3 and J4: redstone levitite follows redstone in state, light and model, and crystallizes from blend. */
class RedstoneLevititeTest {
    @Test
    void poweredFollowsRedstoneWithLightLayersAndShift() throws Exception {
        String out = CommandLoopTest.run("mode creative", "place 1000 64 0 hotstuff:redstone_levitite", "render 1000 64 0",
                "power 1001 64 0 5", "look 1000 64 0", "render 1000 64 0", "power 1001 64 0 0", "look 1000 64 0");
        // renders[0] holds output from before the first render command. renders[1] holds the
        // unpowered render plus the output of later commands up to the next render, and renders[2]
        // holds the powered render and what follows.
        String[] renders = out.split("> render 1000 64 0\n");
        // Unpowered, both levitite layers are skipped and all six faces go to solid, with the off
        // texture's connected shift.
        assertTrue(renders[1].contains("layer aeronautics:levitite: not drawn\nlayer aeronautics:levitite_ghosts: not drawn\n"
                + "layer solid: 6 quads"), renders[1]);
        assertTrue(renders[1].contains("ct shift OMNIDIRECTIONAL hotstuff:block/redstone_levitite_off"), renders[1]);
        assertTrue(renders[2].contains("layer aeronautics:levitite: 6 quads"), renders[2]);
        assertTrue(renders[2].contains("layer aeronautics:levitite_ghosts: 6 quads"), renders[2]);
        assertTrue(renders[2].contains("ct shift OMNIDIRECTIONAL hotstuff:block/redstone_levitite_on"), renders[2]);
        // The client copy follows the signal: powered with light 10 while 1001 carries 5, then
        // unpowered with light 0.
        assertTrue(out.contains("client: hotstuff:redstone_levitite[powered=true], light 10,"), out);
        assertTrue(out.split("> power 1001 64 0 0\n")[1].contains("client: hotstuff:redstone_levitite[powered=false], light 0,"), out);
    }

    @Test
    void blendBesideTheCatalyzerCrystallizesAndSpreadsThroughSourcesOnly() throws Exception {
        // The redstone block at 1010 touches only the blend at 1011. 1012 touches 1011, and 1020
        // touches neither.
        String out = CommandLoopTest.run("mode creative", "place 1010 64 0 redstone_block",
                "place 1011 64 0 aeronautics:levitite_blend_bucket", "place 1012 64 0 aeronautics:levitite_blend_bucket",
                "place 1020 64 0 aeronautics:levitite_blend_bucket", "tick 60",
                "look 1011 64 0", "look 1012 64 0", "look 1012 64 1", "look 1020 64 0");
        // The blend beside the redstone block crystallizes with 30 flames and stays powered,
        // because the block still sits beside it.
        assertTrue(out.contains("server: sound minecraft:block.fire.extinguish at 1011 64 0 vol 0.2 pitch 1.5\n"), out);
        assertTrue(out.contains("server: particles minecraft:flame x30 at 1011.5 64.5 0.5\n"
                + "server: sound aeronautics:levitite_blend_crystallize at 1011 64 0 vol 1 pitch 1\n"), out);
        // 1012 crystallizes too, with 20 flames, but unpowered, since it does not touch the
        // redstone block.
        assertTrue(out.contains("server: particles minecraft:flame x20 at 1012.5 64.5 0.5\n"), out);
        assertTrue(out.contains("> look 1011 64 0\nserver: hotstuff:redstone_levitite[powered=true], light 10,"), out);
        assertTrue(out.contains("> look 1012 64 0\nserver: hotstuff:redstone_levitite[powered=false],"), out);
        // Flowing blend at 1012 64 1 stays blend, and the isolated source at 1020 never starts.
        assertTrue(out.contains("> look 1012 64 1\nserver: aeronautics:levitite_blend[flowing=true],"), out);
        assertTrue(out.contains("> look 1020 64 0\nserver: aeronautics:levitite_blend[flowing=false],"), out);
        assertFalse(out.contains("extinguish at 1020"), out);
    }

    @Test
    void blendWhoseCatalyzerIsGoneFailsWithSmoke() throws Exception {
        // The redstone block is broken 8 ticks after pouring, before any crystallizing.
        String out = CommandLoopTest.run("mode creative", "place 1030 64 0 redstone_block",
                "place 1031 64 0 aeronautics:levitite_blend_bucket", "tick 8", "break 1030 64 0", "tick 40", "look 1031 64 0");
        assertTrue(out.contains("server: particles minecraft:smoke x15 at 1031.5 64.5 0.5\n"), out);
        assertFalse(out.contains("crystallize at 1031"), out);
        assertTrue(out.contains("> look 1031 64 0\nserver: aeronautics:levitite_blend[flowing=false],"), out);
    }
}
