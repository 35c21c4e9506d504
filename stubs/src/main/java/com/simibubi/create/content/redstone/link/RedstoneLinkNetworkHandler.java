// Stand-in for Create's RedstoneLinkNetworkHandler: per-level link networks keyed by frequency pair; each alive listener gets the strongest alive transmitter.
package com.simibubi.create.content.redstone.link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.createmod.catnip.data.Couple;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class RedstoneLinkNetworkHandler {
    private final Map<LevelAccessor, Map<Couple<Frequency>, Set<IRedstoneLinkable>>> networks = new WeakHashMap<>();

    public void addToNetwork(LevelAccessor level, IRedstoneLinkable actor) {
        networkOf(level, actor).add(actor);
        updateNetworkOf(level, actor);
    }

    public void removeFromNetwork(LevelAccessor level, IRedstoneLinkable actor) {
        Iterator<Set<IRedstoneLinkable>> it = networksIn(level).values().iterator();
        List<Set<IRedstoneLinkable>> changed = new ArrayList<>();
        while (it.hasNext()) {
            Set<IRedstoneLinkable> network = it.next();
            if (network.remove(actor)) {
                changed.add(network);
            }
        }
        changed.forEach(this::update);
        networksIn(level).values().removeIf(Set::isEmpty);
    }

    public void updateNetworkOf(LevelAccessor level, IRedstoneLinkable actor) {
        update(networkOf(level, actor));
    }

    /**
     * Any alive transmitter in the same frequency network powers every listener in that level, at
     * any distance; Create only links members that are within its configured link range of each
     * other.
     */
    private void update(Set<IRedstoneLinkable> network) {
        int power = 0;
        List<IRedstoneLinkable> members = new ArrayList<>(network);
        for (IRedstoneLinkable link : members) {
            if (!link.isAlive()) {
                network.remove(link);
            } else if (!link.isListening()) {
                power = Math.max(power, link.getTransmittedStrength());
            }
        }
        for (IRedstoneLinkable link : members) {
            if (network.contains(link) && link.isListening()) {
                link.setReceivedStrength(power);
            }
        }
    }

    private Set<IRedstoneLinkable> networkOf(LevelAccessor level, IRedstoneLinkable actor) {
        return networksIn(level).computeIfAbsent(actor.getNetworkKey(), key -> new LinkedHashSet<>());
    }

    private Map<Couple<Frequency>, Set<IRedstoneLinkable>> networksIn(LevelAccessor level) {
        return networks.computeIfAbsent(level, l -> new HashMap<>());
    }

    public static class Frequency {
        public static final Frequency EMPTY = new Frequency(ItemStack.EMPTY);
        private final ItemStack stack;
        private final Item item;

        private Frequency(ItemStack stack) {
            this.stack = stack;
            this.item = stack.getItem();
        }

        public static Frequency of(ItemStack stack) {
            return stack.isEmpty() ? EMPTY : new Frequency(stack.copyWithCount(1));
        }

        public ItemStack getStack() {
            return stack;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Frequency frequency && frequency.item == item;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(item);
        }
    }
}
