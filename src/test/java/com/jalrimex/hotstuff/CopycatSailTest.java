/*
 * Tests copycat sails through scripted commands plus one direct call. It covers applying a
 * material, drawing it, the wrench returning it, rotating or cycling the copied state, refusing
 * unsuitable blocks and extending rows of sails. The assertions match exact lines of look, render
 * and inventory output, so any change to that format or to the sail's geometry makes them fail.
 */
package com.jalrimex.hotstuff;

import static com.jalrimex.hotstuff.CommandLoopTest.game;
import static com.jalrimex.hotstuff.CommandLoopTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrimex.hotstuff.copycatsail.CopycatSailBlockCommon;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

/** J9 and J10: copycat sails take a material, give it back, draw it and extend rows; x 500 to 699. */
class CopycatSailTest {
    @Test
    void aSailTakesItsMaterialsLookLightAndDropsAndTheWrenchGivesItBack() throws Exception {
        // The sail is placed on stone at 500 63 0, so it lands at 500 64 0. Holding four planks
        // lets the test see the count fall to 3 when one is applied.
        String out = run("mode survival", "sneak off", "place 500 63 0 stone", "place 500 63 0 hotstuff:copycat_sail",
                "hold main oak_planks 4", "use 500 64 0", "look 500 64 0", "render 500 64 0",
                "hold main create:wrench", "use 500 64 0",
                "hold main glowstone", "use 500 64 0", "look 500 64 0", "break 500 64 0");
        assertTrue(out.contains("server: sound minecraft:block.wood.place at 500 64 0 vol 1 pitch 0.8\n"
                + "server: inventory minecraft:oak_planks 4 -> 3\n"), out);
        // With planks applied, the sail takes the planks' pick item, sounds, resistance and break
        // progress. Its schematic cost lists both the sail and the planks.
        assertTrue(out.contains("client: hotstuff:copycat_sail[facing=up], light 0, pick 1 minecraft:oak_planks, "
                + "sound minecraft:block.wood.place minecraft:block.wood.break, resistance 3.0, progress 0.016666668, "
                + "schematic [1 hotstuff:copycat_sail (CONSUME), 1 minecraft:oak_planks (CONSUME)]"), out);
        // An up-facing sail is a slab from 0.3125 to 0.625 in y, which is 5/16 to 10/16. The down
        // and up faces sit at those heights, and each side face is split at 0.4375.
        assertTrue(out.contains("layer solid: 10 quads\n  down: down minecraft:block/oak_planks [0.0..1.0, 0.3125..0.3125, 0.0..1.0]\n"
                + "  up: up minecraft:block/oak_planks [0.0..1.0, 0.625..0.625, 0.0..1.0]\n"
                + "  north: north minecraft:block/oak_planks [0.0..1.0, 0.4375..0.625, 0.0..0.0]\n"
                + "  north: north minecraft:block/oak_planks [0.0..1.0, 0.3125..0.4375, 0.0..0.0]\n"), out);
        // The wrench click takes the planks out with a break event and puts one plank back in the
        // inventory.
        assertTrue(out.contains("server: event 2001 at 500 64 0 break minecraft:oak_planks\n"), out);
        assertTrue(out.contains("server: inventory minecraft:oak_planks 0 -> 1\n"), out);
        // Glowstone raises the sail's light to 15 and gives it glass sounds, resistance 0.3 and
        // faster break progress.
        assertTrue(out.contains("server: hotstuff:copycat_sail[facing=up], light 15, pick 1 minecraft:glowstone, "
                + "sound minecraft:block.glass.place minecraft:block.glass.break, resistance 0.3, progress 0.11111111"), out);
        assertTrue(out.contains("client: hotstuff:copycat_sail[facing=up], light 15, "), out);
        assertTrue(out.contains("drops: 1 hotstuff:copycat_sail, 1 minecraft:glowstone\n"), out);
        // After the sail is broken, no auxiliary light is left at its position.
        BlockPos pos = new BlockPos(500, 64, 0);
        assertEquals(0, game().serverLevel.getAuxLightManager(pos).getLightAt(pos));
    }

    @Test
    void aCopycatSailExtendsACreateSailThroughTheMixinUnlessSneaking() throws Exception {
        // Clicking the top of an east-facing Create sail without sneaking adds a copycat sail
        // above it, with the same east facing. With sneak on, the click places normally, and the
        // sail faces the clicked north face.
        String out = run("mode survival", "sneak off", "place 520 64 0 stone", "place 520 64 0 create:white_sail east",
                "hold main hotstuff:copycat_sail 4", "use 521 64 0 up", "look 521 65 0",
                "sneak on", "use 521 64 0 north", "sneak off", "look 521 64 -1",
                "place 530 63 0 stone", "place 530 63 0 create:white_sail", "place 530 64 -1 stone", "place 530 64 1 stone",
                "place 529 64 0 stone", "place 531 64 0 stone", "hold main hotstuff:copycat_sail", "use 530 64 0");
        assertTrue(out.contains("server: hotstuff:copycat_sail[facing=east], light 0, pick 1 hotstuff:copycat_sail"), out);
        assertTrue(out.contains("server: hotstuff:copycat_sail[facing=north], light 0"), out);
        // With every neighbour in the sail's plane taken, only the mixin ends the click; Create's sail would place above.
        assertTrue(out.endsWith("> use 530 64 0\nclient: SUCCESS\nserver: SUCCESS\n"), out);
        assertTrue(game().serverLevel.getBlockState(new BlockPos(530, 65, 0)).isAir());
    }

    @Test
    void rotationComesBeforeCyclingAndVerticalFacingsCycle() {
        // An observer facing north turns to east and stays unpowered. Facing up, it is not turned;
        // instead the copy cycles POWERED to true.
        BlockState observer = Blocks.OBSERVER.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.NORTH);
        BlockState turned = CopycatSailBlockCommon.rotateOrCycleCopiedMaterial(observer);
        assertEquals(Direction.EAST, turned.getValue(BlockStateProperties.FACING));
        assertFalse(turned.getValue(BlockStateProperties.POWERED));
        BlockState up = observer.setValue(BlockStateProperties.FACING, Direction.UP);
        assertEquals(up.setValue(BlockStateProperties.POWERED, true), CopycatSailBlockCommon.rotateOrCycleCopiedMaterial(up));
        // A log on the z axis turns to x. Stone has nothing to rotate or cycle, so it comes back
        // unchanged.
        BlockState log = Blocks.OAK_LOG.defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.Z);
        assertEquals(Direction.Axis.X, CopycatSailBlockCommon.rotateOrCycleCopiedMaterial(log).getValue(BlockStateProperties.AXIS));
        assertEquals(Blocks.STONE.defaultBlockState(), CopycatSailBlockCommon.rotateOrCycleCopiedMaterial(Blocks.STONE.defaultBlockState()));
    }

    @Test
    void onlyTheSameBlockTurnsOrCyclesTheMaterialAndALitLampLightsTheSail() throws Exception {
        // The pumpkin goes on with the first click, and a second click with the same block turns
        // it. Clicking with planks afterwards does not replace the pumpkin; the planks are placed
        // against the west face, at 539.
        String out = run("mode survival", "sneak off", "place 540 63 0 stone", "place 540 63 0 hotstuff:copycat_sail",
                "hold main carved_pumpkin 3", "use 540 64 0 west", "use 540 64 0", "look 540 64 0",
                "hold main oak_planks", "use 540 64 0 west", "look 540 64 0",
                "place 542 63 0 stone", "place 542 63 0 hotstuff:copycat_sail",
                "hold main redstone_lamp 2", "use 542 64 0", "use 542 64 0", "look 542 64 0");
        assertTrue(out.contains("Material:{Name:\"minecraft:carved_pumpkin\",Properties:{facing:\"north\"}}"), out);
        assertFalse(out.contains("facing:\"west\"}},id:\"hotstuff:copycat_sail\",x:540,y:64,z:0}\nclient"), out);
        assertTrue(game().serverLevel.getBlockState(new BlockPos(539, 64, 0)).is(Blocks.OAK_PLANKS));
        // The second lamp click cycles lit to true, and with a lit lamp as its material the sail
        // has light 15.
        assertTrue(out.contains("server: hotstuff:copycat_sail[facing=up], light 15, pick 1 minecraft:redstone_lamp"), out);
        assertTrue(out.contains("Material:{Name:\"minecraft:redstone_lamp\",Properties:{lit:\"true\"}}"), out);
    }

    @Test
    void dyesEndTheClickAndBlocksThatAreNotPlainFullCubesAreRefused() throws Exception {
        // The dye click ends with CONSUME on both sides. The copycat panel is used up (1 -> 0)
        // without becoming the material. Stairs and a furnace are refused, and the furnace is
        // placed beside the sail at 561. The sail keeps air as its material and drops only itself.
        String out = run("mode survival", "sneak off", "place 560 63 0 stone", "place 560 63 0 hotstuff:copycat_sail",
                "hold main red_dye 2", "use 560 64 0 north",
                "hold main create:copycat_panel", "use 560 64 0 north", "hold main oak_stairs", "use 560 64 0 west",
                "hold main furnace", "use 560 64 0 east", "look 560 64 0", "break 560 64 0",
                "place 570 63 0 stone", "hold off oak_planks 2", "place 570 63 0 hotstuff:copycat_sail", "look 570 64 0");
        // The offhand count is read before hold off air clears it. Two planks minus one leaves 1,
        // so a sail placed with planks in the offhand takes one of them as its material at once.
        int offhand = game().serverPlayer.getOffhandItem().getCount();
        run("hold off air");
        assertTrue(out.contains("> use 560 64 0 north\nclient: CONSUME\nserver: CONSUME\n> hold main create:copycat_panel"), out);
        assertTrue(out.contains("server: inventory create:copycat_panel 1 -> 0\n"), out);
        assertTrue(game().serverLevel.getBlockState(new BlockPos(561, 64, 0)).is(Blocks.FURNACE));
        assertTrue(out.contains("nbt {Material:{Name:\"minecraft:air\"},id:\"hotstuff:copycat_sail\",x:560,y:64,z:0}"), out);
        assertTrue(out.contains("drops: 1 hotstuff:copycat_sail\n"), out);
        assertTrue(out.contains("server: hotstuff:copycat_sail[facing=up], light 0, pick 1 minecraft:oak_planks"), out);
        assertEquals(1, offhand);
    }

    @Test
    void thePlacementHelperExtendsOnlyItsOwnFamilyInThePlane() throws Exception {
        // A copycat_sail item clicked on a symmetric sail returns SUCCESS and places nothing. A
        // symmetric sail item extends the row to 601, with axis y.
        String out = run("mode survival", "sneak off", "place 600 63 0 stone", "place 600 63 0 hotstuff:copycat_symmetric_sail",
                "hold main hotstuff:copycat_sail 2", "use 600 64 0 east",
                "hold main hotstuff:copycat_symmetric_sail 2", "use 600 64 0 east", "look 601 64 0",
                "hold main oak_planks", "use 601 64 0", "render 601 64 0",
                "place 610 64 0 stone", "place 610 64 0 hotstuff:copycat_sail north", "hold main hotstuff:copycat_sail 2",
                "use 610 64 -1 up", "look 610 65 -1");
        assertTrue(out.contains("> use 600 64 0 east\nclient: SUCCESS\nserver: SUCCESS\n> hold main hotstuff:copycat_symmetric_sail"), out);
        assertTrue(out.contains("server: hotstuff:copycat_symmetric_sail[axis=y], light 0, pick 1 hotstuff:copycat_symmetric_sail"), out);
        // The symmetric sail is a centred slab from 0.375 to 0.625. The one-sided sail above runs
        // from 0.3125 to 0.625.
        assertTrue(out.contains("  down: down minecraft:block/oak_planks [0.0..1.0, 0.375..0.375, 0.0..1.0]\n"
                + "  up: up minecraft:block/oak_planks [0.0..1.0, 0.625..0.625, 0.0..1.0]\n"), out);
        // Clicking above a north-facing sail extends it upward, inside its own plane. The position
        // 610 64 -2, one step along the facing, stays empty.
        assertTrue(out.contains("server: hotstuff:copycat_sail[facing=north], light 0, pick 1 hotstuff:copycat_sail"), out);
        assertTrue(game().serverLevel.getBlockState(new BlockPos(610, 64, -2)).isAir());
    }

    @Test
    void aTintedMaterialTintsTheSailOnTheNegativeFacingLayers() throws Exception {
        // Grass gives the sail a tinted material. The north-facing sail's north and south faces,
        // at z 0.375 and 0.6875, carry tint index 0 and the printed colour.
        String out = run("mode creative", "place 650 64 0 stone", "place 650 64 0 hotstuff:copycat_sail north",
                "hold main grass_block", "use 650 64 -1", "render 650 64 -1", "mode survival");
        assertTrue(out.contains("  north: north minecraft:block/grass_block [0.0..1.0, 0.0..1.0, 0.375..0.375] tint 0 colour #91BD59\n"
                + "  south: south minecraft:block/grass_block [0.0..1.0, 0.0..1.0, 0.6875..0.6875] tint 0 colour #91BD59\n"), out);
    }
}
