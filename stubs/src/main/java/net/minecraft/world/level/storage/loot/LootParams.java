// Stand-in for Minecraft's LootParams: its Builder collects the parameters a block's drops are computed from.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    public static class Builder {
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        /**
         * The level is dropped here, where Minecraft's Builder keeps it.
         */
        public Builder(ServerLevel level) {
        }

        public <T> Builder withParameter(LootContextParam<T> parameter, T value) {
            params.put(parameter, value);
            return this;
        }

        public <T> Builder withOptionalParameter(LootContextParam<T> parameter, @Nullable T value) {
            if (value == null)
                params.remove(parameter);
            else
                params.put(parameter, value);
            return this;
        }

        @Nullable
        @SuppressWarnings("unchecked")
        public <T> T getOptionalParameter(LootContextParam<T> parameter) {
            return (T) params.get(parameter);
        }
    }
}
