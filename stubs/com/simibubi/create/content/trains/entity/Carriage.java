// Stand-in for Create's Carriage: a carriage of a train, led by a point on the track.
package com.simibubi.create.content.trains.entity;

public class Carriage {
    private final TravellingPoint leadingPoint;

    public Carriage(TravellingPoint leadingPoint) {
        this.leadingPoint = leadingPoint;
    }

    public TravellingPoint getLeadingPoint() {
        return leadingPoint;
    }
}
