// Stand-in for Create's TravellingPoint: a point that has come position blocks along the edge from node1 toward node2.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.content.trains.graph.TrackEdge;
import com.simibubi.create.content.trains.graph.TrackGraph;
import com.simibubi.create.content.trains.graph.TrackNode;

import net.minecraft.world.phys.Vec3;

public class TravellingPoint {
    public TrackNode node1;
    public TrackNode node2;
    public TrackEdge edge;
    public double position;

    public TravellingPoint(TrackNode node1, TrackNode node2, TrackEdge edge, double position) {
        this.node1 = node1;
        this.node2 = node2;
        this.edge = edge;
        this.position = position;
    }

    public Vec3 getPosition(TrackGraph graph) {
        return node1.getLocation().lerp(node2.getLocation(), position / edge.length);
    }
}
