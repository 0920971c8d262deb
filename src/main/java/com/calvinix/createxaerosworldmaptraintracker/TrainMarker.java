/*
 * Immutable snapshot of one train as sent to clients: UUID, dimension, name, exact position and
 * next stop. The stream codec writes these fields in that order.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public record TrainMarker(
        UUID id,
        ResourceLocation dimension,
        String name,
        Vec3 position,
        NextStop nextStop) {
    /**
     * A position is sent as three doubles in the order x, y, z.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Vec3> POSITION_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, Vec3::x,
            ByteBufCodecs.DOUBLE, Vec3::y,
            ByteBufCodecs.DOUBLE, Vec3::z,
            Vec3::new);

    public static final StreamCodec<RegistryFriendlyByteBuf, TrainMarker> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, TrainMarker::id,
            ResourceLocation.STREAM_CODEC, TrainMarker::dimension,
            ByteBufCodecs.STRING_UTF8, TrainMarker::name,
            POSITION_CODEC, TrainMarker::position,
            NextStop.STREAM_CODEC, TrainMarker::nextStop,
            TrainMarker::new
    );

    /**
     * Coordinates are floored to block positions, so (-0.5, 64.9, 10.2) becomes "-1, 64, 10".
     * Mth.floor rounds toward negative infinity, whereas an int cast would give 0.
     */
    String coordinates() {
        return "%d, %d, %d".formatted(Mth.floor(position.x), Mth.floor(position.y), Mth.floor(position.z));
    }
}
