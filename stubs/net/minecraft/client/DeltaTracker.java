// Stand-in for Minecraft's DeltaTracker: the frame's partial tick, always zero here.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
