// Stand-in for FML's FMLClientSetupEvent: client setup, fired on each mod bus after common setup.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
