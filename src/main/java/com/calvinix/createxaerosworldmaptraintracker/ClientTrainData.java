/*
 * Keeps the client's train markers in two static maps, one filled from server update payloads and
 * one from local reads, and publishes their merge as an immutable list. When both maps hold the
 * same UUID, the server entry wins. A revision counter goes up whenever the markers, the followed
 * train id or the whole state changes, so readers can compare numbers to see that their view is
 * stale.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class ClientTrainData {
    private static final Map<UUID, TrainMarker> SERVER_MARKERS = new HashMap<>();
    private static final Map<UUID, TrainMarker> LOCAL_MARKERS = new HashMap<>();
    private static List<TrainMarker> combinedMarkers = List.of();
    private static long revision;
    private static UUID followedId;

    private ClientTrainData() {
    }

    static void apply(TrainUpdatePayload payload) {
        boolean changed = false;

        for (UUID id : payload.removals()) {
            if (SERVER_MARKERS.remove(id) != null) {
                changed = true;
            }
        }

        for (TrainMarker marker : payload.upserts()) {
            // Map.put returns the previous value, and equals on null is false, so a new id counts
            // as a change, while a re-sent identical marker does not.
            if (!marker.equals(SERVER_MARKERS.put(marker.id(), marker))) {
                changed = true;
            }
        }

        if (changed) {
            refreshCombinedMarkers();
            revision++;
        }
        // The waypoint refresh runs even when the payload changed nothing.
        XaeroWaypointIntegration.refresh();
    }

    static void setLocalMarkers(Map<UUID, TrainMarker> markers) {
        // Replacing the maps and bumping the revision happen only when the new map differs by
        // content, so repeated identical snapshots cost nothing.
        if (!LOCAL_MARKERS.equals(markers)) {
            LOCAL_MARKERS.clear();
            LOCAL_MARKERS.putAll(markers);
            refreshCombinedMarkers();
            revision++;
        }
    }

    static long revision() {
        return revision;
    }

    static Collection<TrainMarker> markers() {
        return combinedMarkers;
    }

    static TrainMarker marker(UUID id) {
        // A linear scan of the merged list; a null id or an unknown id gives null.
        return id == null ? null
                : combinedMarkers.stream().filter(marker -> marker.id().equals(id)).findFirst().orElse(null);
    }

    static UUID followedId() {
        return followedId;
    }

    static void follow(UUID id) {
        if (!Objects.equals(followedId, id)) {
            followedId = id;
            revision++;
        }
    }

    static void clear() {
        SERVER_MARKERS.clear();
        LOCAL_MARKERS.clear();
        combinedMarkers = List.of();
        followedId = null;
        revision++;
    }

    private static void refreshCombinedMarkers() {
        // Local entries go in first and server entries are put over them, so for a UUID present in
        // both, the server marker replaces the local one.
        Map<UUID, TrainMarker> combined = new HashMap<>(LOCAL_MARKERS);
        combined.putAll(SERVER_MARKERS);
        combinedMarkers = List.copyOf(combined.values());
    }
}
