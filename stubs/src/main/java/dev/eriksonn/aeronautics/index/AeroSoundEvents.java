// Stand-in for Aeronautics' AeroSoundEvents: the levitite sounds the mod plays and builds sound types from.
package dev.eriksonn.aeronautics.index;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class AeroSoundEvents {
    public static final SoundEntry LEVITITE_BREAK = new SoundEntry("levitite_break");
    public static final SoundEntry LEVITITE_PLACE = new SoundEntry("levitite_place");
    public static final SoundEntry LEVITITE_BLEND_CRYSTALLIZE = new SoundEntry("levitite_blend_crystallize");

    public static void register(RegisterEvent event) {
        for (SoundEntry entry : List.of(LEVITITE_BREAK, LEVITITE_PLACE, LEVITITE_BLEND_CRYSTALLIZE))
            event.register(Registries.SOUND_EVENT, entry.event.getLocation(), entry::event);
    }

    public static class SoundEntry {
        private final SoundEvent event;

        SoundEntry(String name) {
            event = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("aeronautics", name));
        }

        public SoundEvent event() {
            return event;
        }
    }
}
