// Stand-in for Create's TrackEdge: a stretch of track between two nodes, with its length.
package com.simibubi.create.content.trains.graph;

public class TrackEdge {
    public final double length;

    public TrackEdge(double length) {
        this.length = length;
    }
}
