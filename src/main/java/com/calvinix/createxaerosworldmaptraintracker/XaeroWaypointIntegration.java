/*
 * Mirrors the client's train markers into Xaero's minimap as third-party waypoints, all grouped
 * under one origin. The outer methods first check that the xaerominimap mod is loaded, and only
 * then reach the nested bridge, where every Xaero type is used. The bridge keeps static state
 * across calls: the waypoint manager and dimension it last wrote to, whether it added waypoints,
 * and the data and nickname revisions it last applied. Repeated refresh calls therefore rewrite
 * waypoints only when those revisions move. Each waypoint is keyed by its train's id string,
 * updated in place while the train stays, and removed once the train leaves the dimension.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.fml.ModList;

import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.minimap.BuiltInHudModules;
import xaero.hud.minimap.module.MinimapSession;
import xaero.hud.minimap.waypoint.WaypointColor;
import xaero.hud.minimap.waypoint.WaypointPurpose;
import xaero.hud.minimap.waypoint.thirdparty.ThirdPartyWaypointManager;
import xaero.hud.minimap.waypoint.thirdparty.ThirdPartyWaypoints;
import xaero.hud.minimap.world.MinimapWorld;

final class XaeroWaypointIntegration {
    private XaeroWaypointIntegration() {
    }

    /**
     * Does nothing when the minimap mod is absent, so callers need no check of their own.
     */
    static void refresh() {
        if (ModList.get().isLoaded("xaerominimap")) {
            XaeroBridge.refresh();
        }
    }

    static void clear() {
        if (ModList.get().isLoaded("xaerominimap")) {
            XaeroBridge.clear();
        }
    }

    private static final class XaeroBridge {
        /**
         * Every train waypoint goes under this single origin, which lets clearOrigin remove them
         * together.
         */
        private static final ResourceLocation ORIGIN = ResourceLocation.fromNamespaceAndPath(CreateXaerosWorldMapTrainTracker.MODID,
                "trains");

        private static ThirdPartyWaypointManager lastManager;
        private static ResourceLocation lastDimension;
        /**
         * True only after waypoints were added under ORIGIN in lastManager; it guards each
         * clearOrigin call.
         */
        private static boolean hadWaypoints;
        /**
         * -1 marks that no revision has been applied yet.
         */
        private static long lastRevision = -1;
        private static long lastNicknameRevision = -1;

        private static void refresh() {
            Minecraft minecraft = Minecraft.getInstance();
            // Without a player or level there is nothing to show, so any earlier waypoints are
            // removed.
            if (minecraft.player == null || minecraft.level == null) {
                clear();
                return;
            }

            MinimapSession session = BuiltInHudModules.MINIMAP.getCurrentSession();
            MinimapWorld world = session == null ? null : session.getWorldManager().getCurrentWorld();
            if (world == null) {
                clear();
                return;
            }

            ResourceLocation dimension = minecraft.level.dimension().location();
            ThirdPartyWaypointManager manager = world.getContainer().getThirdPartyWaypointManager();
            // On a new manager or dimension, the old manager's waypoints are cleared first and the
            // revision is reset, so the new target gets filled.
            if (manager != lastManager || !dimension.equals(lastDimension)) {
                clearPrevious();
                lastManager = manager;
                lastDimension = dimension;
            }

            // Skip the update when neither the train data nor the nicknames changed
            TrainDisplaySettings settings = TrainDisplaySettings.get();
            long revision = ClientTrainData.revision();
            // Both revisions must match to skip; a change in either one triggers a full pass.
            if (revision == lastRevision && settings.nicknameRevision() == lastNicknameRevision) {
                return;
            }
            lastRevision = revision;
            lastNicknameRevision = settings.nicknameRevision();

            // Keys are id strings to match the waypoint keys; only markers in the player's current
            // dimension are kept.
            Map<String, TrainMarker> trains = new HashMap<>();
            for (TrainMarker marker : ClientTrainData.markers()) {
                if (marker.dimension().equals(dimension)) {
                    trains.put(marker.id().toString(), marker);
                }
            }
            // clearOrigin runs only if waypoints were added before, so an empty dimension costs
            // nothing on later passes.
            if (trains.isEmpty()) {
                if (hadWaypoints) {
                    manager.clearOrigin(ORIGIN);
                    hadWaypoints = false;
                }
                return;
            }

            ThirdPartyWaypoints waypoints = manager.get(ORIGIN);
            Map<String, Waypoint> existing = waypoints.getWaypoints();
            for (Map.Entry<String, TrainMarker> entry : trains.entrySet()) {
                TrainMarker marker = entry.getValue();
                // Flooring maps x = -0.5 to -1 rather than 0.
                int x = Mth.floor(marker.position().x);
                int y = Mth.floor(marker.position().y);
                int z = Mth.floor(marker.position().z);
                String name = settings.displayName(marker);
                // The followed train shows a star in aqua, and every other train shows T in gold.
                boolean followed = marker.id().equals(ClientTrainData.followedId());
                String symbol = followed ? "★" : "T";
                WaypointColor color = followed ? WaypointColor.AQUA : WaypointColor.GOLD;

                Waypoint waypoint = existing.get(entry.getKey());
                if (waypoint == null) {
                    waypoint = new Waypoint(x, y, z, name, symbol, color, WaypointPurpose.NORMAL);
                    // New waypoints include their Y coordinate.
                    waypoint.setYIncluded(true);
                    waypoints.add(entry.getKey(), waypoint);
                    continue;
                }

                // Each field is set only when it differs from the computed value.
                if (waypoint.getX() != x) {
                    waypoint.setX(x);
                }
                if (waypoint.getY() != y) {
                    waypoint.setY(y);
                }
                if (waypoint.getZ() != z) {
                    waypoint.setZ(z);
                }
                if (!waypoint.getName().equals(name)) {
                    waypoint.setName(name);
                }
                if (waypoint.getWaypointColor() != color) {
                    // setColor takes the enum's ordinal, not the enum itself.
                    waypoint.setColor(color.ordinal());
                }
                if (!waypoint.getSymbol().equals(symbol)) {
                    waypoint.setSymbol(symbol);
                }
            }

            // Drop waypoints of trains that are no longer present in this dimension
            for (String existingId : List.copyOf(existing.keySet())) {
                if (!trains.containsKey(existingId)) {
                    waypoints.remove(existingId);
                }
            }
            hadWaypoints = true;
        }

        private static void clear() {
            clearPrevious();
        }

        /**
         * clearOrigin runs only on a manager this bridge actually filled.
         */
        private static void clearPrevious() {
            if (lastManager != null && hadWaypoints) {
                lastManager.clearOrigin(ORIGIN);
            }
            lastManager = null;
            lastDimension = null;
            hadWaypoints = false;
            // lastNicknameRevision is kept; resetting lastRevision alone stops the skip check from
            // matching the old value.
            lastRevision = -1;
        }
    }
}
