// Stand-in for NeoForge's ServerStartingEvent: posted on the game bus as the integrated server starts.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStartingEvent extends Event {
}
