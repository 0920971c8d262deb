// Stand-in for Create's TrackGraph: the network of track that a train runs on.
package com.simibubi.create.content.trains.graph;

public class TrackGraph {
}
