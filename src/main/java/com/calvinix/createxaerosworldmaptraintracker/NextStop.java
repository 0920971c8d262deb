/*
 * Name of the station that a train's navigation is heading to, or NONE (an empty name) when it has
 * no destination. The stream codec writes the name as one string.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record NextStop(String station) {
    public static final NextStop NONE = new NextStop("");

    public static final StreamCodec<ByteBuf, NextStop> STREAM_CODEC =
            ByteBufCodecs.STRING_UTF8.map(NextStop::new, NextStop::station);

    Component label() {
        return station.isEmpty()
                ? Component.translatable("gui.createxaerosworldmaptraintracker.next_stop.none")
                : Component.translatable("gui.createxaerosworldmaptraintracker.next_stop", station);
    }
}
