// Stand-in for Xaero's ThirdPartyWaypointManager: other mods' waypoints, grouped by origin.
package xaero.hud.minimap.waypoint.thirdparty;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ThirdPartyWaypointManager {
    private final Map<ResourceLocation, ThirdPartyWaypoints> origins = new HashMap<>();

    public ThirdPartyWaypoints get(ResourceLocation origin) {
        return origins.computeIfAbsent(origin, key -> new ThirdPartyWaypoints());
    }

    public void clearOrigin(ResourceLocation origin) {
        origins.remove(origin);
    }
}
