// Stand-in for Minecraft's StringRepresentable: the lower-case name an enum value is saved and shown under.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
