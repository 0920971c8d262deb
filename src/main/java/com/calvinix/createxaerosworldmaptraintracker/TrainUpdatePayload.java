/*
 * Server-to-client packet carrying the markers that are new or changed and the ids of trains that
 * are gone. Both lists are encoded as length-prefixed collections and decoded into ArrayLists. The
 * client handler passes the whole payload to ClientTrainData on the main thread.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record TrainUpdatePayload(
        List<TrainMarker> upserts,
        List<UUID> removals) implements CustomPacketPayload {
    public static final Type<TrainUpdatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CreateXaerosWorldMapTrainTracker.MODID, "train_update"));

    /**
     * Upserts are written first, then removals, and the decoder reads them in the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TrainUpdatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.collection(ArrayList::new, TrainMarker.STREAM_CODEC), TrainUpdatePayload::upserts,
            ByteBufCodecs.collection(ArrayList::new, UUIDUtil.STREAM_CODEC), TrainUpdatePayload::removals,
            TrainUpdatePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // NeoForge compares this version string between client and server when the connection
        // negotiates this payload.
        PayloadRegistrar registrar = event.registrar("2");
        registrar.playToClient(TYPE, STREAM_CODEC, TrainUpdatePayload::handle);
    }

    /**
     * The handler can run off the main thread, so enqueueWork moves the apply step onto the
     * client's main thread, where the screen and overlay read ClientTrainData.
     */
    private static void handle(TrainUpdatePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientTrainData.apply(payload));
    }
}
