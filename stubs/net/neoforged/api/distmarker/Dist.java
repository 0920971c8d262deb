// Stand-in for NeoForge's Dist: the physical side that a mod class or subscriber is for.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT
}
