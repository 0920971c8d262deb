// Stand-in for Minecraft's Options: hideGui is true while F1 hides the HUD.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
