/*
 * Declares the model-data keys CopycatSailModel passes from gatherModelData to its quad and
 * render-type lookups: the material state and the material model's own data.
 */
package com.jalrimex.hotstuff.copycatsail;

import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

public class CopycatSailModelData {
    public static final ModelProperty<BlockState> MATERIAL = new ModelProperty<>();
    public static final ModelProperty<ModelData> WRAPPED_MATERIAL_DATA = new ModelProperty<>();

    private CopycatSailModelData() {
    }
}
