// Stand-in for Xaero's ThirdPartyWaypoints: one origin's waypoints by key.
package xaero.hud.minimap.waypoint.thirdparty;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import xaero.common.minimap.waypoints.Waypoint;

public class ThirdPartyWaypoints {
    private final Map<String, Waypoint> waypoints = new LinkedHashMap<>();

    public Map<String, Waypoint> getWaypoints() {
        return Collections.unmodifiableMap(waypoints);
    }

    public void add(String key, Waypoint waypoint) {
        waypoints.put(key, waypoint);
    }

    public void remove(String key) {
        waypoints.remove(key);
    }
}
