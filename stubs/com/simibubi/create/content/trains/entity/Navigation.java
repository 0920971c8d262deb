// Stand-in for Create's Navigation: the station a train is heading to, or null.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.content.trains.station.GlobalStation;

public class Navigation {
    public GlobalStation destination;
}
