// Stand-in for Create's AllBlocks: the Create blocks the game offers, built through Create's registrate.
package com.simibubi.create;

import static com.simibubi.create.Create.REGISTRATE;

import com.simibubi.create.content.contraptions.bearing.SailBlock;
import com.simibubi.create.content.decoration.copycat.CopycatPanelBlock;
import com.simibubi.create.content.redstone.RoseQuartzLampBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

public class AllBlocks {
    public static final BlockEntry<RedstoneLinkBlock> REDSTONE_LINK = REGISTRATE.block("redstone_link", RedstoneLinkBlock::new)
        .properties(p -> p.strength(0.5f).noOcclusion())
        .item().build().register();

    /**
     * A plain Block, while Create's casings are casing blocks with connected textures.
     */
    public static final BlockEntry<Block> ANDESITE_CASING = REGISTRATE.block("andesite_casing", Block::new)
        .properties(p -> p.strength(2.0f).sound(SoundType.WOOD))
        .item().build().register();

    public static final BlockEntry<Block> BRASS_CASING = REGISTRATE.block("brass_casing", Block::new)
        .properties(p -> p.strength(2.0f).sound(SoundType.WOOD))
        .item().build().register();

    public static final BlockEntry<Block> COPYCAT_BASE = REGISTRATE.block("copycat_base", Block::new)
        .properties(p -> p.strength(0.5f))
        .item().build().register();

    public static final BlockEntry<CopycatPanelBlock> COPYCAT_PANEL = REGISTRATE.block("copycat_panel", CopycatPanelBlock::new)
        .properties(p -> p.strength(0.5f).noOcclusion())
        .item().build().register();

    public static final BlockEntry<SailBlock> SAIL = REGISTRATE.block("white_sail", p -> new SailBlock(p, false, DyeColor.WHITE))
        .properties(p -> p.strength(2.0f).sound(SoundType.SCAFFOLDING).noOcclusion())
        .item().build().register();

    /**
     * A plain Block with no lever state, block entity or signal, unlike Create's analog lever,
     * which outputs 0 to 15.
     */
    public static final BlockEntry<Block> ANALOG_LEVER = REGISTRATE.block("analog_lever", Block::new)
        .properties(p -> p.strength(0.5f).noOcclusion())
        .item().build().register();

    public static final BlockEntry<RoseQuartzLampBlock> ROSE_QUARTZ_LAMP = REGISTRATE.block("rose_quartz_lamp", RoseQuartzLampBlock::new)
        .properties(p -> p.strength(0.3f).sound(SoundType.GLASS))
        .item().build().register();

    public static void register() {
    }
}
