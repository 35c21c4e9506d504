package com.jalrimex.hotstuff;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's COMMON config. Nothing reads a value from it yet, so it declares none.
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec SPEC = BUILDER.build();
}
