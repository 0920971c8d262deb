/*
 * On the server, every tenth tick snapshots Create's railway trains and compares them with
 * LAST_SENT, the markers already broadcast. Only new or changed markers and removed ids are sent
 * to all players in a TrainUpdatePayload. A joining player receives the whole of LAST_SENT at
 * once, and server stop clears it. When the config stops server-side tracking, one removal packet
 * for every sent train empties the clients' view.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import com.simibubi.create.Create;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = CreateXaerosWorldMapTrainTracker.MODID)
public final class TrainTracker {
    private static final int UPDATE_INTERVAL_TICKS = 10;
    /**
     * The threshold is 0.75 blocks, compared squared (0.5625) so no square root is needed.
     */
    private static final double MINIMUM_MOVEMENT_SQUARED = 0.75 * 0.75;
    /**
     * Holds the marker last actually sent for each train, not the latest snapshot. Drift is
     * therefore measured from the last sent position: a train moving 0.5 blocks per update is
     * skipped once, then resent when it reaches 1.0 blocks.
     */
    private static final Map<UUID, TrainMarker> LAST_SENT = new HashMap<>();

    private static int ticksSinceUpdate;

    private TrainTracker() {
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // The pre-increment reaches 10 on every tenth tick, which is when the update runs and the
        // counter resets.
        if (++ticksSinceUpdate < UPDATE_INTERVAL_TICKS) return;
        ticksSinceUpdate = 0;
        updateAndBroadcast();
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (TrackerSideConfig.TRACKING_SIDE.get().tracksServer()
                && event.getEntity() instanceof ServerPlayer player) {
            // The joining player gets every known marker as an upsert. The map's values are copied
            // into a list for the payload.
            PacketDistributor.sendToPlayer(player,
                    new TrainUpdatePayload(new ArrayList<>(LAST_SENT.values()), List.of()));
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // This state is static, so it is cleared to avoid carrying trains over into the next
        // server started in the same process.
        LAST_SENT.clear();
        ticksSinceUpdate = 0;
    }

    private static void updateAndBroadcast() {
        if (!TrackerSideConfig.TRACKING_SIDE.get().tracksServer()) {
            // Removal is broadcast once, and LAST_SENT is then empty, so later ticks with tracking
            // off send nothing.
            if (!LAST_SENT.isEmpty()) {
                PacketDistributor.sendToAllPlayers(
                        new TrainUpdatePayload(List.of(), List.copyOf(LAST_SENT.keySet())));
                LAST_SENT.clear();
            }
            return;
        }

        Map<UUID, TrainMarker> current = CreateTrainReader.snapshotServer(Create.RAILWAYS);
        List<TrainMarker> upserts = new ArrayList<>();
        List<UUID> removals = new ArrayList<>();

        for (TrainMarker marker : current.values()) {
            TrainMarker previous = LAST_SENT.get(marker.id());
            if (!isUnchanged(previous, marker)) {
                upserts.add(marker);
                LAST_SENT.put(marker.id(), marker);
            }
        }

        // Iterating a copy of the keys allows entries to be removed from LAST_SENT inside the loop
        // without a ConcurrentModificationException.
        for (UUID knownId : List.copyOf(LAST_SENT.keySet())) {
            if (!current.containsKey(knownId)) {
                removals.add(knownId);
                LAST_SENT.remove(knownId);
            }
        }

        // Nothing is sent on updates where no train changed.
        if (!upserts.isEmpty() || !removals.isEmpty()) {
            PacketDistributor.sendToAllPlayers(new TrainUpdatePayload(upserts, removals));
        }
    }

    // Small movements are not worth resending when nothing else about the train changed.
    private static boolean isUnchanged(TrainMarker previous, TrainMarker current) {
        // A null previous marker counts as changed, so a newly seen train is always sent.
        return previous != null
                && previous.dimension().equals(current.dimension())
                && previous.name().equals(current.name())
                && previous.nextStop().equals(current.nextStop())
                && current.position().distanceToSqr(previous.position()) < MINIMUM_MOVEMENT_SQUARED;
    }
}
