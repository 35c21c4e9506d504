/*
 * Model data keys for the casing's material state and for the data the material model computed at
 * this position. Both are set in gatherModelData.
 */
package com.jalrimex.hotstuff.linkcasing;

import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

public class CopycatLinkCasingModelData {
    public static final ModelProperty<BlockState> MATERIAL = new ModelProperty<>();
    public static final ModelProperty<ModelData> WRAPPED_MATERIAL_DATA = new ModelProperty<>();

    private CopycatLinkCasingModelData() {
    }
}
