// The start: does the loader's and the game's part for the mod on the stand-ins.
package host;

import com.calvinix.createxaerosworldmaptraintracker.CreateXaerosWorldMapTrainTracker;
import com.calvinix.createxaerosworldmaptraintracker.CreateXaerosWorldMapTrainTrackerClient;
import com.calvinix.createxaerosworldmaptraintracker.TrainTracker;
import com.calvinix.createxaerosworldmaptraintracker.TrainTrackerClientEvents;
import com.simibubi.create.Create;
import com.simibubi.create.CreateClient;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.entity.TravellingPoint;
import com.simibubi.create.content.trains.graph.TrackEdge;
import com.simibubi.create.content.trains.graph.TrackGraph;
import com.simibubi.create.content.trains.graph.TrackNode;
import com.simibubi.create.content.trains.graph.TrackNodeLocation;
import com.simibubi.create.content.trains.station.GlobalStation;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.minimap.BuiltInHudModules;
import xaero.hud.minimap.module.MinimapSession;

/**
 * Runs the mod with no game or loader: boot builds the mod and posts its registration events, main
 * reads players and trains from the file named by its first argument, runs 21 ticks pressing the
 * find-train key before the last, then prints the HUD and the minimap's train waypoints.
 */
public final class Start {
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    public static final ModContainer CONTAINER = new ModContainer();
    public static final RegisterKeyMappingsEvent KEYS = new RegisterKeyMappingsEvent();
    public static final RegisterGuiLayersEvent LAYERS = new RegisterGuiLayersEvent();

    private Start() {
    }

    public static void main(String[] args) throws IOException {
        boot();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] fields = line.split("\\s*;\\s*");
            // Fields are split on semicolons; a player line gives dimension and position, any
            // other line that is not blank or a # comment gives name, dimension, from, to,
            // position and an optional destination.
            if (line.startsWith("player")) {
                login(fields[1], vector(fields[2]));
            } else if (!line.isBlank() && !line.startsWith("#")) {
                train(fields[0], fields[1], vector(fields[2]), vector(fields[3]), Double.parseDouble(fields[4]),
                        fields.length > 5 ? fields[5] : null);
            }
        }
        for (int tick = 0; tick <= 20; tick++) {
            if (tick == 20) CreateXaerosWorldMapTrainTrackerClient.FIND_TRAIN.click();
            tick();
        }
        render(System.out, 0, 0);
        waypoints(BuiltInHudModules.MINIMAP.getCurrentSession()).forEach(System.out::println);
    }

    public static void boot() {
        ModList.get().loadedMods.addAll(List.of(CreateXaerosWorldMapTrainTracker.MODID,
                CreateXaerosWorldMapTrainTracker.CREATE_MODID, "xaerominimap"));
        new CreateXaerosWorldMapTrainTracker(MOD_BUS, CONTAINER);
        new CreateXaerosWorldMapTrainTrackerClient(MOD_BUS);
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        MOD_BUS.post(KEYS);
        MOD_BUS.post(LAYERS);
        NeoForge.EVENT_BUS.register(TrainTracker.class);
        NeoForge.EVENT_BUS.register(TrainTrackerClientEvents.class);
    }

    /**
     * Puts a train on Create's railway and its client mirror, position blocks from node "from" toward "to".
     */
    public static Train train(String name, String dimension, Vec3 from, Vec3 to, double position, String destination) {
        TravellingPoint point = new TravellingPoint(new TrackNode(new TrackNodeLocation(from, dimension(dimension))),
                new TrackNode(new TrackNodeLocation(to, dimension(dimension))),
                new TrackEdge(Math.sqrt(from.distanceToSqr(to))), position);
        Train train = new Train(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), Component.literal(name),
                new TrackGraph(), List.of(new Carriage(point)));
        if (destination != null) train.navigation.destination = new GlobalStation(destination);
        Create.RAILWAYS.trains.put(train.id, train);
        // The client map holds the very same Train object as the server's, so no train data is
        // sent from server to client here.
        CreateClient.RAILWAYS.trains.put(train.id, train);
        return train;
    }

    public static void login(String dimension, Vec3 position) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new ClientLevel(dimension(dimension));
        minecraft.player = new LocalPlayer(minecraft.level, position);
        BuiltInHudModules.MINIMAP.setCurrentSession(new MinimapSession());
        // The server player stands in the client's level, where the game would give it a server
        // level.
        ServerPlayer player = new ServerPlayer(minecraft.level, position);
        PacketDistributor.PLAYERS.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public static void logout() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        minecraft.player = null;
        minecraft.level = null;
        BuiltInHudModules.MINIMAP.setCurrentSession(null);
        PacketDistributor.PLAYERS.clear();
    }

    public static void tick() {
        // Server and client ticks run one after the other on this thread, unlike the game, where
        // the server ticks on its own thread.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen != null) minecraft.screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public static void render(PrintStream out, int mouseX, int mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT, out);
        if (minecraft.screen != null) minecraft.screen.render(graphics, mouseX, mouseY, 0);
        // Only the open screen and the layers that mods registered are drawn, with no vanilla HUD.
        LAYERS.layers.values().forEach(layer -> layer.render(graphics, DeltaTracker.ZERO));
    }

    public static Collection<Waypoint> waypoints(MinimapSession session) {
        return session.getWorldManager().getCurrentWorld().getContainer().getThirdPartyWaypointManager()
                .get(ResourceLocation.fromNamespaceAndPath(CreateXaerosWorldMapTrainTracker.MODID, "trains"))
                .getWaypoints().values();
    }

    private static ResourceKey<Level> dimension(String name) {
        return new ResourceKey<>(ResourceLocation.parse(name));
    }

    private static Vec3 vector(String text) {
        double[] values = Arrays.stream(text.split("\\s+")).mapToDouble(Double::parseDouble).toArray();
        return new Vec3(values[0], values[1], values[2]);
    }
}
