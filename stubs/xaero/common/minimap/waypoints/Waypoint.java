// Stand-in for Xaero's Waypoint: a named, coloured symbol at a block position.
package xaero.common.minimap.waypoints;

import xaero.hud.minimap.waypoint.WaypointColor;
import xaero.hud.minimap.waypoint.WaypointPurpose;

public class Waypoint {
    private int x;
    private int y;
    private int z;
    private String name;
    private String symbol;
    private WaypointColor color;
    private final WaypointPurpose purpose;
    private boolean yIncluded;

    public Waypoint(int x, int y, int z, String name, String symbol, WaypointColor color, WaypointPurpose purpose) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.name = name;
        this.symbol = symbol;
        this.color = color;
        this.purpose = purpose;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public WaypointColor getWaypointColor() {
        return color;
    }

    /**
     * This stub has only two colours, so an index above 1 throws ArrayIndexOutOfBoundsException,
     * though Xaero's minimap offers more colours.
     */
    public void setColor(int color) {
        this.color = WaypointColor.values()[color];
    }

    public void setYIncluded(boolean yIncluded) {
        this.yIncluded = yIncluded;
    }

    @Override
    public String toString() {
        return "waypoint %s %s \"%s\" at %d, %s, %d (%s)".formatted(symbol, color, name, x, yIncluded ? y : "~", z, purpose);
    }
}
