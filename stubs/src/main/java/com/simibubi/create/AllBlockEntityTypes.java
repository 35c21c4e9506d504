// Stand-in for Create's AllBlockEntityTypes: the block entity types of the Create blocks the game offers.
package com.simibubi.create;

import static com.simibubi.create.Create.REGISTRATE;

import com.simibubi.create.content.decoration.copycat.CopycatBlockEntity;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

public class AllBlockEntityTypes {
    public static final BlockEntityEntry<RedstoneLinkBlockEntity> REDSTONE_LINK = REGISTRATE
        .blockEntity("redstone_link", RedstoneLinkBlockEntity::new)
        .validBlocks(AllBlocks.REDSTONE_LINK)
        .register();

    /**
     * Only the panel is valid here, while Create's copycat type also covers its other copycat
     * blocks.
     */
    public static final BlockEntityEntry<CopycatBlockEntity> COPYCAT = REGISTRATE
        .blockEntity("copycat", CopycatBlockEntity::new)
        .validBlocks(AllBlocks.COPYCAT_PANEL)
        .register();

    public static void register() {
    }
}
