// Stand-in for Create's Train: id, name, state, graph, carriages and navigation of one train.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.content.trains.graph.TrackGraph;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Train {
    public final UUID id;
    public Component name;
    public boolean invalid;
    public TrackGraph graph;
    public List<Carriage> carriages;
    public final Navigation navigation = new Navigation();

    public Train(UUID id, Component name, TrackGraph graph, List<Carriage> carriages) {
        this.id = id;
        this.name = name;
        this.graph = graph;
        this.carriages = carriages;
    }
}
