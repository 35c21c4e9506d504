// Stand-in for FML's IExtensionPoint: the type of what a mod offers through its container.
package net.neoforged.fml;

public interface IExtensionPoint {
}
