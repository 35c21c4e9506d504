// Stand-in for Blaze3D's Window: the GUI-scaled size screens are laid out in (a 1280x720 window at GUI scale 3).
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
