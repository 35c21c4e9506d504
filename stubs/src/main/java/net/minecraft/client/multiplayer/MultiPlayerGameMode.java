// Stand-in for Minecraft's MultiPlayerGameMode: sends a menu button click to the server; the launcher sets where it arrives.
package net.minecraft.client.multiplayer;

import java.util.function.BiConsumer;

public class MultiPlayerGameMode {
    public BiConsumer<Integer, Integer> buttonClickPacket = (containerId, buttonId) -> { };

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        buttonClickPacket.accept(containerId, buttonId);
    }
}
