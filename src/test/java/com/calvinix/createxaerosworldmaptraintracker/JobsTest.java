package com.calvinix.createxaerosworldmaptraintracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.Create;
import com.simibubi.create.CreateClient;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.station.GlobalStation;

import host.Start;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.minimap.BuiltInHudModules;
import xaero.hud.minimap.module.MinimapSession;
import xaero.hud.minimap.waypoint.WaypointColor;

class JobsTest extends GameTest {
    @Test
    void loadingRegistersPayloadConfigLayerKeyAndSubscribers() {
        assertEquals("2", PayloadRegistrar.registration(TrainUpdatePayload.TYPE).version());
        assertSame(TrackerSideConfig.SPEC, Start.CONTAINER.config(ModConfig.Type.SERVER));
        assertTrue(Start.LAYERS.layers.containsKey(
                ResourceLocation.fromNamespaceAndPath(CreateXaerosWorldMapTrainTracker.MODID, "train_tracker")));
        assertEquals(List.of(CreateXaerosWorldMapTrainTrackerClient.FIND_TRAIN), Start.KEYS.keys);
        Train train = train("Loader Line", 0);
        login();
        ticks(10);
        assertNotNull(ClientTrainData.marker(train.id));
    }

    @Test
    void serverSendsNewAndChangedTrainsEveryTenthTickAndRemovesVanishedOnes() {
        Train train = train("Tracked Line", 0);
        train.navigation.destination = new GlobalStation("Depot");
        login();
        ticks(9);
        assertNull(ClientTrainData.marker(train.id));
        ticks(1);
        assertEquals(new TrainMarker(train.id, ResourceLocation.parse("minecraft:overworld"), "Tracked Line",
                new Vec3(0, 64, 0), new NextStop("Depot")), ClientTrainData.marker(train.id));
        point(train).position = 0.5;
        ticks(10);
        assertEquals(new Vec3(0, 64, 0), ClientTrainData.marker(train.id).position());
        // Drift is measured from the position last sent: 1.0 blocks from it now.
        point(train).position = 1;
        ticks(10);
        assertEquals(new Vec3(1, 64, 0), ClientTrainData.marker(train.id).position());
        Create.RAILWAYS.trains.clear();
        ticks(10);
        assertTrue(ClientTrainData.markers().isEmpty());
    }

    @Test
    void joiningPlayerGetsEverySentTrainAtOnce() {
        Train train = train("Join Line", 0);
        ticks(10);
        login();
        assertNotNull(ClientTrainData.marker(train.id));
    }

    @Test
    void serverStopForgetsTheSentTrains() {
        train("Stop Line", 0);
        ticks(10);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        login();
        assertTrue(ClientTrainData.markers().isEmpty());
    }

    @Test
    void trackingSideClientReadsTheClientRailwayAndBothLetsTheServerWin() {
        Train train = train("Side Line", 0);
        CreateClient.RAILWAYS.trains.put(train.id,
                new Train(train.id, Component.literal("Client copy"), train.graph, train.carriages));
        login();
        ticks(10);
        assertEquals("Side Line", ClientTrainData.marker(train.id).name());
        TrackerSideConfig.TRACKING_SIDE.set(TrackerSide.CLIENT);
        ticks(10);
        assertEquals("Client copy", ClientTrainData.marker(train.id).name());
        TrackerSideConfig.TRACKING_SIDE.set(TrackerSide.BOTH);
        ticks(10);
        assertEquals(1, ClientTrainData.markers().size());
        assertEquals("Side Line", ClientTrainData.marker(train.id).name());
    }

    @Test
    void payloadCrossesTheCodecAndRevisionMovesOnlyOnARealChange() {
        login();
        TrainMarker marker = new TrainMarker(UUID.randomUUID(), ResourceLocation.parse("minecraft:the_nether"),
                "Codec Line", new Vec3(-0.5, 64.9, 10.2), new NextStop("Fortress"));
        PacketDistributor.sendToAllPlayers(new TrainUpdatePayload(List.of(marker), List.of()));
        assertEquals(marker, ClientTrainData.marker(marker.id()));
        assertNotSame(marker, ClientTrainData.marker(marker.id()));
        long revision = ClientTrainData.revision();
        PacketDistributor.sendToAllPlayers(new TrainUpdatePayload(List.of(marker), List.of()));
        assertEquals(revision, ClientTrainData.revision());
        PacketDistributor.sendToAllPlayers(new TrainUpdatePayload(List.of(), List.of(marker.id())));
        assertNull(ClientTrainData.marker(marker.id()));
        assertEquals(revision + 1, ClientTrainData.revision());
    }

    @Test
    void logoutClearsTrainsFollowedTrainAndWaypoints() {
        Train train = train("Logout Line", 0);
        login();
        ticks(10);
        ClientTrainData.follow(train.id);
        MinimapSession session = BuiltInHudModules.MINIMAP.getCurrentSession();
        assertEquals(1, Start.waypoints(session).size());
        Start.logout();
        assertTrue(ClientTrainData.markers().isEmpty());
        assertNull(ClientTrainData.followedId());
        assertTrue(Start.waypoints(session).isEmpty());
    }

    @Test
    void findTrainKeyOpensTheFinderOnlyInAWorldWithNoOtherScreen() {
        openFinder();
        assertNull(Minecraft.getInstance().screen);
        login();
        openFinder();
        Screen finder = assertInstanceOf(TrainFinderScreen.class, Minecraft.getInstance().screen);
        openFinder();
        assertSame(finder, Minecraft.getInstance().screen);
    }

    @Test
    void finderListsTrainsByNameSearchesAndShowsTheHoveredTrain() {
        Train bravo = train("bravo", 0);
        train("Alpha", 300);
        hudMode(TrainDisplaySettings.HudMode.OFF);
        login();
        ticks(10);
        openFinder();
        String frame = frame(0, 0);
        assertTrue(frame.indexOf("Alpha") < frame.indexOf("bravo"));
        assertTrue(frame(100, 63 + 26).contains("tooltip 100,89 " + bravo.id));
        type("Search trains", "bravo");
        frame = frame(0, 0);
        assertTrue(frame.contains("bravo") && !frame.contains("Alpha"));
        type("Search trains", "x");
        assertTrue(frame(0, 0).contains("No trains match the search"));
    }

    @Test
    void followButtonFollowsAndUnfollowsTheSelectedTrain() {
        Train train = train("Follow Line", 0);
        train.navigation.destination = new GlobalStation("Depot");
        login();
        ticks(10);
        openFinder();
        clickRow(0);
        click("Follow");
        assertEquals(train.id, ClientTrainData.followedId());
        String frame = frame(0, 0);
        assertTrue(frame.contains("[Unfollow]"));
        assertTrue(frame.contains("★ Follow Line"));
        assertTrue(frame.contains("Following: Follow Line"));
        assertTrue(frame.contains("Next stop: Depot"));
        click("Unfollow");
        assertNull(ClientTrainData.followedId());
        assertTrue(frame(0, 0).contains("[Follow]"));
    }

    @Test
    void nicknameBecomesTheDisplayNameAndSurvivesARestart() {
        Train train = train("Nickname Line", 0);
        login();
        ticks(10);
        openFinder();
        clickRow(0);
        type("Nickname", "  Blue Comet ");
        click("Save nickname");
        ticks(1);
        assertTrue(frame(0, 0).contains("Blue Comet  0, 64, 0"));
        assertEquals("Blue Comet", waypoints().getFirst().getName());
        assertEquals("Blue Comet", TrainDisplaySettings.load(SETTINGS_FILE).nickname(train.id));
    }

    @Test
    void hudButtonsCycleModeAndCornerAndTheChoiceSurvivesARestart() {
        hudMode(TrainDisplaySettings.HudMode.OFF);
        TrainDisplaySettings.HudCorner corner = TrainDisplaySettings.get().hudCorner();
        login();
        openFinder();
        click("HUD: Off");
        click("HUD: Followed train");
        assertTrue(frame(0, 0).contains("[HUD: All trains]"));
        click("Corner: " + corner.label().getString());
        TrainDisplaySettings restarted = TrainDisplaySettings.load(SETTINGS_FILE);
        assertEquals(TrainDisplaySettings.HudMode.ALL_TRAINS, restarted.hudMode());
        assertEquals(TrainDisplaySettings.HudCorner.values()[(corner.ordinal() + 1) % 4], restarted.hudCorner());
        assertTrue(frame(0, 0).contains("[Corner: " + restarted.hudCorner().label().getString() + "]"));
    }

    @Test
    void hudShowsTheFollowedTrainAndNearestTrainsInItsCornerUnlessOffOrHidden() {
        Train followed = train("Hud Followed", 0);
        train("Hud Near", 10);
        login();
        ticks(10);
        hudMode(TrainDisplaySettings.HudMode.ALL_TRAINS);
        while (TrainDisplaySettings.get().hudCorner() != TrainDisplaySettings.HudCorner.TOP_LEFT) {
            TrainDisplaySettings.get().cycleHudCorner();
        }
        assertTrue(frame(0, 0).contains("text 10,10 #FFFFFF Trains nearby: 2"));
        ClientTrainData.follow(followed.id);
        assertEquals("""
                fill 5,5 to 189,59 #B0000000
                text 10,10 #55FFFF ★ Hud Followed
                text 10,21 #DDDDDD minecraft:overworld  0, 64, 0
                text 10,32 #FFFFFF No next stop
                text 10,43 #FFFFFF Hud Near  10, 64, 0
                """, frame(0, 0));
        TrainDisplaySettings.get().cycleHudCorner();
        TrainDisplaySettings.get().cycleHudCorner();
        assertTrue(frame(0, 0).startsWith("fill 291,174 to 475,228"));
        hudMode(TrainDisplaySettings.HudMode.FOLLOWED_TRAIN);
        assertFalse(frame(0, 0).contains("Hud Near"));
        Minecraft.getInstance().options.hideGui = true;
        assertEquals("", frame(0, 0));
        Minecraft.getInstance().options.hideGui = false;
        hudMode(TrainDisplaySettings.HudMode.OFF);
        assertEquals("", frame(0, 0));
    }

    @Test
    void minimapMarksTheTrainsOfThePlayersDimension() {
        Train followed = train("Map Followed", 0);
        train("Map Other", 50);
        Start.train("Map Nether", "minecraft:the_nether", new Vec3(0, 64, 0), new Vec3(10, 64, 0), 0, null);
        login();
        ticks(10);
        ClientTrainData.follow(followed.id);
        ticks(1);
        List<Waypoint> waypoints = waypoints();
        assertEquals(2, waypoints.size());
        Waypoint star = waypoints.stream().filter(waypoint -> waypoint.getName().equals("Map Followed")).findFirst().orElseThrow();
        assertEquals("★", star.getSymbol());
        assertEquals(WaypointColor.AQUA, star.getWaypointColor());
        Waypoint other = waypoints.stream().filter(waypoint -> waypoint.getName().equals("Map Other")).findFirst().orElseThrow();
        assertEquals("T", other.getSymbol());
        assertEquals(WaypointColor.GOLD, other.getWaypointColor());
        assertEquals(List.of(50, 64, 0), List.of(other.getX(), other.getY(), other.getZ()));
        Start.logout();
        ModList.get().loadedMods.remove("xaerominimap");
        login();
        ticks(10);
        assertTrue(waypoints().isEmpty());
    }
}
