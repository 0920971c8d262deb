// Stand-in for Create's GlobalRailwayManager: the trains of a railway by id; sided gives the client's mirror for a client level.
package com.simibubi.create.content.trains;

import com.simibubi.create.CreateClient;
import com.simibubi.create.content.trains.entity.Train;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

public class GlobalRailwayManager {
    public final Map<UUID, Train> trains = new HashMap<>();

    public GlobalRailwayManager sided(Level level) {
        return level instanceof ClientLevel ? CreateClient.RAILWAYS : this;
    }
}
