// Stand-in for Create's TrackNodeLocation: a point of the track and the dimension it lies in.
package com.simibubi.create.content.trains.graph;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TrackNodeLocation extends Vec3 {
    public final ResourceKey<Level> dimension;

    public TrackNodeLocation(Vec3 position, ResourceKey<Level> dimension) {
        super(position.x, position.y, position.z);
        this.dimension = dimension;
    }
}
