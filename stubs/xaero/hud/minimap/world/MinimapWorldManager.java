// Stand-in for Xaero's MinimapWorldManager: knows the minimap world the player is in.
package xaero.hud.minimap.world;

public class MinimapWorldManager {
    private final MinimapWorld currentWorld = new MinimapWorld();

    public MinimapWorld getCurrentWorld() {
        return currentWorld;
    }
}
