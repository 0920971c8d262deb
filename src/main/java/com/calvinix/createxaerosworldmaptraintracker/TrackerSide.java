/*
 * Chooses where trains are read; BOTH answers true to both checks.
 */
package com.calvinix.createxaerosworldmaptraintracker;

public enum TrackerSide {
    SERVER,
    CLIENT,
    BOTH;

    public boolean tracksServer() {
        return this != CLIENT;
    }

    public boolean tracksClient() {
        return this != SERVER;
    }
}
