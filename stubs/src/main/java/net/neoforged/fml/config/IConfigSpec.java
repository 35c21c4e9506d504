// Stand-in for FML's IConfigSpec: the type of a config's specification.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
