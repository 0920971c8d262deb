// Stand-in for Xaero's WaypointPurpose: what a waypoint is for.
package xaero.hud.minimap.waypoint;

public enum WaypointPurpose {
    NORMAL
}
