// Stand-in for Xaero's MinimapWorld: a minimap world inside its container.
package xaero.hud.minimap.world;

import xaero.hud.minimap.world.container.MinimapWorldRootContainer;

public class MinimapWorld {
    private final MinimapWorldRootContainer container = new MinimapWorldRootContainer();

    public MinimapWorldRootContainer getContainer() {
        return container;
    }
}
