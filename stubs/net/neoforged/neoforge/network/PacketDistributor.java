// Stand-in for NeoForge's PacketDistributor: encodes a payload with its registered codec, decodes it and hands it to the client's handler.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /**
     * The players connected to the server, each through this process's one client.
     */
    public static final List<ServerPlayer> PLAYERS = new ArrayList<>();

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (PLAYERS.contains(player)) {
            deliver(payload);
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        PLAYERS.forEach(player -> deliver(payload));
    }

    private static <T extends CustomPacketPayload> void deliver(T payload) {
        PayloadRegistrar.Registration<T> registration = PayloadRegistrar.registration(payload.type());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        registration.handler().handle(registration.codec().decode(buffer), Runnable::run);
    }
}
