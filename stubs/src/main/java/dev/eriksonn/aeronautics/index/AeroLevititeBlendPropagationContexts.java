// Stand-in for Aeronautics' AeroLevititeBlendPropagationContexts: the named crystallization contexts other mods register.
package dev.eriksonn.aeronautics.index;

import dev.eriksonn.aeronautics.api.levitite_blend_crystallization.CrystalPropagationContext;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class AeroLevititeBlendPropagationContexts {
    private static final Map<String, Supplier<? extends CrystalPropagationContext>> CONTEXTS = new LinkedHashMap<>();
    public static final Map<String, Supplier<? extends CrystalPropagationContext>> REGISTERED = Collections.unmodifiableMap(CONTEXTS);

    public static void create(String name, Supplier<? extends CrystalPropagationContext> factory) {
        if (CONTEXTS.putIfAbsent(name, factory) != null)
            throw new IllegalArgumentException("Crystal propagation context " + name + " is already registered");
    }
}
