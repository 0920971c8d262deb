/*
 * Client tick handler. It opens the train finder on the keybind, rereads locally visible trains
 * into ClientTrainData every tenth tick, and refreshes the Xaero waypoints on every tick. On
 * logout it clears the client train data, the waypoints and its own counter.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = CreateXaerosWorldMapTrainTracker.MODID, value = Dist.CLIENT)
public final class TrainTrackerClientEvents {
    private static final int UPDATE_INTERVAL_TICKS = 10;
    private static int ticksSinceUpdate;

    private TrainTrackerClientEvents() {
    }

    @SubscribeEvent
    public static void onDisconnect(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientTrainData.clear();
        XaeroWaypointIntegration.clear();
        ticksSinceUpdate = 0;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();

        // The loop drains every queued key press. The screen opens only when the player is in a
        // world and no other screen is shown; other presses are dropped.
        while (CreateXaerosWorldMapTrainTrackerClient.FIND_TRAIN.consumeClick()) {
            if (minecraft.player != null && minecraft.screen == null) {
                minecraft.setScreen(new TrainFinderScreen());
            }
        }

        if (++ticksSinceUpdate >= UPDATE_INTERVAL_TICKS) {
            ticksSinceUpdate = 0;
            updateLocalSnapshot();
        }
        XaeroWaypointIntegration.refresh();
    }

    private static void updateLocalSnapshot() {
        Minecraft minecraft = Minecraft.getInstance();
        // Local markers are emptied when there is no world, or when client tracking is off, so
        // stale trains do not stay visible.
        if (minecraft.player == null || minecraft.level == null) {
            ClientTrainData.setLocalMarkers(Map.of());
            return;
        }
        if (!TrackerSideConfig.TRACKING_SIDE.get().tracksClient()) {
            ClientTrainData.setLocalMarkers(Map.of());
            return;
        }
        ClientTrainData.setLocalMarkers(CreateTrainReader.snapshotClient(minecraft.level));
    }
}
