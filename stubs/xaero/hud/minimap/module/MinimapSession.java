// Stand-in for Xaero's MinimapSession: the minimap's state while a world is open.
package xaero.hud.minimap.module;

import xaero.hud.minimap.world.MinimapWorldManager;

public class MinimapSession {
    private final MinimapWorldManager worldManager = new MinimapWorldManager();

    public MinimapWorldManager getWorldManager() {
        return worldManager;
    }
}
