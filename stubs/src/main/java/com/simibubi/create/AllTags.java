// Stand-in for Create's AllTags: Create's block tags the copycat checks read, matched through the block registry's tag lookup.
package com.simibubi.create;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class AllTags {
    public enum AllBlockTags {
        COPYCAT_ALLOW,
        COPYCAT_DENY;

        public final TagKey<Block> tag = TagKey.create(Registries.BLOCK, Create.asResource(name().toLowerCase(Locale.ROOT)));

        public boolean matches(Block block) {
            return BuiltInRegistries.BLOCK.isInTag(tag, block);
        }
    }
}
