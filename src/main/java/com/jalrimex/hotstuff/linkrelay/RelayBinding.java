/*
 * Models one relay row: an input frequency pair, an output frequency pair, an inverted flag, an
 * analog mode and an analog strength, where each frequency item is kept as a single-count copy.
 * save and load round-trip these through NBT, writing a stack only when it is non-empty and the
 * strength only in analog mode. The pairs become Create link frequency keys, and canRelay is true
 * only when the row is configured and its input and output keys do not overlap. For the overlap
 * test, an item registered as create_connected:redstone_link_wildcard matches any frequency in its
 * slot. receivedPower is runtime state and is never written to NBT.
 */
package com.jalrimex.hotstuff.linkrelay;

import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class RelayBinding {
    private ItemStack inputFirst = ItemStack.EMPTY;
    private ItemStack inputSecond = ItemStack.EMPTY;
    private ItemStack outputFirst = ItemStack.EMPTY;
    private ItemStack outputSecond = ItemStack.EMPTY;
    private boolean inverted = false;
    private boolean analogMode = false;
    /**
     * Defaults to 15; the setter clamps it into 0..15, and load and refreshAnalogMode put it back
     * to 15 whenever the row is not in analog mode.
     */
    private int analogStrength = 15;

    public ItemStack getInputFirst() {
        return inputFirst;
    }

    public ItemStack getInputSecond() {
        return inputSecond;
    }

    public ItemStack getOutputFirst() {
        return outputFirst;
    }

    public ItemStack getOutputSecond() {
        return outputSecond;
    }

    public void setInputFirst(ItemStack stack) {
        // A one-item copy makes the slot's frequency independent of the caller's stack and its
        // count; any empty stack is normalised to ItemStack.EMPTY.
        inputFirst = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
    }

    public void setInputSecond(ItemStack stack) {
        inputSecond = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
    }

    public void setOutputFirst(ItemStack stack) {
        outputFirst = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
    }

    public void setOutputSecond(ItemStack stack) {
        outputSecond = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
    }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("AnalogMode", analogMode);
        // The strength is written only in analog mode, and load falls back to 15 when the row is
        // not analog.
        if (isAnalogMode()) {
            tag.putInt("AnalogStrength", analogStrength);
        }

        // Empty slots are left out of the tag, so on load a missing key leaves that field at
        // ItemStack.EMPTY.
        if (!inputFirst.isEmpty()) {
            tag.put("InputFirst", inputFirst.save(registries));
        }
        if (!inputSecond.isEmpty()) {
            tag.put("InputSecond", inputSecond.save(registries));
        }
        if (!outputFirst.isEmpty()) {
            tag.put("OutputFirst", outputFirst.save(registries));
        }
        if (!outputSecond.isEmpty()) {
            tag.put("OutputSecond", outputSecond.save(registries));
        }
        tag.putBoolean("Inverted", inverted);
        return tag;
    }

    public static RelayBinding load(CompoundTag tag, HolderLookup.Provider registries) {
        RelayBinding binding = new RelayBinding();
        // CompoundTag getters return false or 0 for missing keys, so a tag without AnalogMode
        // loads as a non-analog row.
        binding.analogMode = tag.getBoolean("AnalogMode");
        if (binding.isAnalogMode()) {
            binding.analogStrength = tag.getInt("AnalogStrength");
        } else {
            binding.analogStrength = 15;
        }

        if (tag.contains("InputFirst")) {
            binding.inputFirst = ItemStack.parseOptional(
                    registries,
                    tag.getCompound("InputFirst")
            );
        }
        if (tag.contains("InputSecond")) {
            binding.inputSecond = ItemStack.parseOptional(
                    registries,
                    tag.getCompound("InputSecond")
            );
        }
        if (tag.contains("OutputFirst")) {
            binding.outputFirst = ItemStack.parseOptional(
                    registries,
                    tag.getCompound("OutputFirst")
            );
        }
        if (tag.contains("OutputSecond")) {
            binding.outputSecond = ItemStack.parseOptional(
                    registries,
                    tag.getCompound("OutputSecond")
            );
        }

        binding.inverted = tag.getBoolean("Inverted");

        return binding;
    }

    /**
     * Frequency.of is applied to empty slots too, so an unset slot is still part of the key: (A,
     * empty) and (A, B) are different keys unless a wildcard is involved.
     */
    public Couple<Frequency> getInputKey() {
        return Couple.create(
                Frequency.of(inputFirst),
                Frequency.of(inputSecond)
        );
    }

    public Couple<Frequency> getOutputKey() {
        return Couple.create(
                Frequency.of(outputFirst),
                Frequency.of(outputSecond)
        );
    }

    /**
     * At least one output item is required. In analog mode the first input must be set, because
     * refreshAnalogMode clears the second; otherwise either input is enough. For example, inputs
     * (empty, redstone) with outputs (empty, empty) gives false.
     */
    public boolean isConfigured() {
        boolean hasOutput = !outputFirst.isEmpty() || !outputSecond.isEmpty();

        if (analogMode) {
            return !inputFirst.isEmpty() && hasOutput;
        }

        boolean hasInput = !inputFirst.isEmpty() || !inputSecond.isEmpty();
        return hasInput && hasOutput;
    }

    public boolean hasSameInputAndOutput() {
        if (!isConfigured()) {
            return false;
        }

        return networksOverlap(getInputKey(), getOutputKey());
    }

    /**
     * Both slot positions must overlap: (A, B) against (A, C) is false, but (wildcard, B) against
     * (X, B) is true.
     */
    public static boolean networksOverlap(
            Couple<Frequency> a,
            Couple<Frequency> b
    ) {
        return frequenciesOverlap(a.getFirst(), b.getFirst())
                && frequenciesOverlap(a.getSecond(), b.getSecond());
    }

    /**
     * A wildcard on either side matches anything in that slot, including an empty frequency.
     */
    private static boolean frequenciesOverlap(Frequency a, Frequency b) {
        return a.equals(b)
                || isCreateConnectedWildcard(a.getStack())
                || isCreateConnectedWildcard(b.getStack());
    }

    public static boolean isCreateConnectedWildcard(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());

        return id.getNamespace().equals("create_connected")
                && id.getPath().equals("redstone_link_wildcard");
    }

    public boolean canRelay() {
        return isConfigured() && !hasSameInputAndOutput();
    }

    /**
     * The last power reported by the input network, held only in memory, so every loaded or new
     * row starts at 0.
     */
    private int receivedPower = 0;

    public void setReceivedPower(int power) {
        receivedPower = power;
    }

    public int getReceivedPower() {
        return receivedPower;
    }

    /**
     * Builds the same key as getInputKey.
     */
    public Couple<Frequency> getInputNetworkKey() {
        return Couple.create(
                Frequency.of(inputFirst),
                Frequency.of(inputSecond)
        );
    }

    public Couple<Frequency> getOutputNetworkKey() {
        return Couple.create(
                Frequency.of(outputFirst),
                Frequency.of(outputSecond)
        );
    }

    public boolean isInverted() {
        return inverted;
    }

    public void toggleInverted() {
        inverted = !inverted;
    }

    public boolean isAnalogMode() {
        return analogMode;
    }

    public void setAnalogMode(boolean analogMode) {
        this.analogMode = analogMode;
    }

    public int getAnalogStrength() {
        return analogStrength;
    }

    public void setAnalogStrength(int analogStrength) {
        // Out-of-range values are clamped: 20 becomes 15 and -3 becomes 0.
        this.analogStrength = Math.max(0, Math.min(15, analogStrength));
    }

    /**
     * Analog mode is selected only when the first input item is Create's analog_lever.
     */
    public boolean shouldUseAnalogMode() {
        if (inputFirst.isEmpty()) {
            return false;
        }

        return BuiltInRegistries.ITEM.getKey(inputFirst.getItem())
                .equals(Create.asResource("analog_lever"));
    }

    /**
     * Re-derives the mode from the first input item. Entering analog mode clears the second input,
     * which isConfigured then ignores; leaving analog mode restores the strength to 15.
     */
    public void refreshAnalogMode() {
        analogMode = shouldUseAnalogMode();

        if (analogMode) {
            inputSecond = ItemStack.EMPTY;
        } else {
            analogStrength = 15;
        }
    }
}
