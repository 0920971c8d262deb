// Stand-in for Create's GlobalStation: a named train station.
package com.simibubi.create.content.trains.station;

public class GlobalStation {
    public final String name;

    public GlobalStation(String name) {
        this.name = name;
    }
}
