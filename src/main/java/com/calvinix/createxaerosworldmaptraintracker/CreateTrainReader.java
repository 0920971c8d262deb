/*
 * Builds a UUID-keyed snapshot of Create train markers, either from a given server railway manager
 * or from the client's sided one, with both paths going through one shared routine. It returns an
 * empty map when Create is not loaded. Each marker's position comes from the leading point of the
 * train's first carriage.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import com.simibubi.create.Create;
import com.simibubi.create.content.trains.GlobalRailwayManager;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.entity.TravellingPoint;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

final class CreateTrainReader {
    private CreateTrainReader() {
    }

    static Map<UUID, TrainMarker> snapshotServer(GlobalRailwayManager railwayManager) {
        return snapshot(railwayManager);
    }

    static Map<UUID, TrainMarker> snapshotClient(Level level) {
        return snapshot(Create.RAILWAYS.sided(level));
    }

    private static Map<UUID, TrainMarker> snapshot(GlobalRailwayManager railwayManager) {
        if (!ModList.get().isLoaded(CreateXaerosWorldMapTrainTracker.CREATE_MODID)) {
            return Map.of();
        }

        Map<UUID, TrainMarker> markers = new HashMap<>();
        for (Train train : railwayManager.trains.values()) {
            // Skips trains that are invalid, have no graph or have no carriages; getFirst would
            // throw on an empty list.
            if (train.invalid || train.graph == null || train.carriages.isEmpty()) {
                continue;
            }

            TravellingPoint leadingPoint = train.carriages.getFirst().getLeadingPoint();
            // The position lookup needs node1 and edge, and node1 also supplies the marker's
            // dimension.
            if (leadingPoint.node1 == null || leadingPoint.edge == null) {
                continue;
            }

            Vec3 position = leadingPoint.getPosition(train.graph);
            // NaN or infinite coordinates are dropped, so only finite positions reach the map.
            if (!Double.isFinite(position.x) || !Double.isFinite(position.y) || !Double.isFinite(position.z)) {
                continue;
            }

            String name = train.name.getString();
            if (name.isBlank()) name = "Unnamed train";

            markers.put(train.id, new TrainMarker(
                train.id,
                leadingPoint.node1.getLocation().dimension.location(),
                name,
                position,
                train.navigation.destination == null ? NextStop.NONE : new NextStop(train.navigation.destination.name)
            ));
        }

        return markers;
    }
}
