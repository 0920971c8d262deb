// Stand-in for Xaero's WaypointColor: the colours a waypoint can have.
package xaero.hud.minimap.waypoint;

public enum WaypointColor {
    AQUA,
    GOLD
}
