/*
 * Drives the tracker through the host.Start harness. Trains go on both railway maps, a player logs
 * in, ticks are run by hand, and the results are read from ClientTrainData, from the text of a
 * rendered frame and from the minimap's waypoints. Some state lives across tests. Boot happens
 * once, guarded by booted, and TrainDisplaySettings keeps its shared instance and its file between
 * tests. For that reason, tests that depend on the HUD mode or corner set them first with hud().
 * The screen helpers find widgets by their exact label, or find rows at fixed coordinates.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvinix.createxaerosworldmaptraintracker.TrainDisplaySettings.HudCorner;
import com.calvinix.createxaerosworldmaptraintracker.TrainDisplaySettings.HudMode;
import com.simibubi.create.Create;
import com.simibubi.create.CreateClient;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.entity.TravellingPoint;
import com.simibubi.create.content.trains.graph.TrackNode;
import com.simibubi.create.content.trains.graph.TrackNodeLocation;
import com.simibubi.create.content.trains.station.GlobalStation;

import host.Start;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.minimap.BuiltInHudModules;
import xaero.hud.minimap.module.MinimapSession;

// One test for each job, then the rules that they rest on. Each test starts with the server stopped and no player.
class TrainTrackerTest {
    /**
     * This is the same path that TrainDisplaySettings.get() uses. A load() of this path therefore
     * acts as a restart that reads what the running settings saved.
     */
    private static final Path SETTINGS = FMLPaths.CONFIGDIR.get().resolve("createxaerosworldmaptraintracker-display.properties");
    private static final ResourceKey<Level> NETHER = new ResourceKey<>(ResourceLocation.parse("minecraft:the_nether"));
    /**
     * Static, so boot and its registrations happen only once however many tests run. The later
     * tests reuse them.
     */
    private static boolean booted;

    @BeforeEach
    void stopGame() throws IOException {
        if (!booted) {
            // Runs before boot, so the first settings read of the run finds no file and uses the
            // defaults. After that, changes from earlier tests stay in the file.
            Files.deleteIfExists(SETTINGS);
            Start.boot();
            booted = true;
        }
        // Logs out only when a player exists, so the LoggingOut event is posted only while a
        // player is logged in.
        if (Minecraft.getInstance().player != null) Start.logout();
        // Stopping the server makes the tracker forget which trains it has already sent, as
        // serverStopForgetsTheSentTrains shows.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        // Both maps are cleared because Start.train puts every train into both of them.
        Create.RAILWAYS.trains.clear();
        CreateClient.RAILWAYS.trains.clear();
        TrackerSideConfig.TRACKING_SIDE.set(TrackerSide.SERVER);
        // Puts back the mod ids that some tests remove to check the behaviour when Create or the
        // minimap is absent.
        ModList.get().loadedMods.addAll(List.of("create", "xaerominimap"));
        Minecraft.getInstance().options.hideGui = false;
    }

    @Test
    void loadingRegistersPayloadConfigLayerAndKey() {
        assertEquals("2", PayloadRegistrar.registration(TrainUpdatePayload.TYPE).version());
        assertSame(TrackerSideConfig.SPEC, Start.CONTAINER.config(ModConfig.Type.SERVER));
        assertTrue(Start.LAYERS.layers.containsKey(ResourceLocation.parse("createxaerosworldmaptraintracker:train_tracker")));
        assertEquals(List.of(CreateXaerosWorldMapTrainTrackerClient.FIND_TRAIN), Start.KEYS.keys);
    }

    @Test
    void serverSendsNewAndMovedTrainsEveryTenthTickAndRemovesVanishedOnes() {
        Train train = train("Tracked", 0);
        train.navigation.destination = new GlobalStation("Depot");
        login();
        // Nine ticks after login send nothing. The tenth one sends the marker.
        ticks(9);
        assertNull(marker(train));
        ticks(1);
        assertEquals(new TrainMarker(train.id, ResourceLocation.parse("minecraft:overworld"), "Tracked",
                new Vec3(0, 64, 0), new NextStop("Depot")), marker(train));
        // A move of 0.5 blocks is not resent, while a move of 1.0 block is. The edge runs 100
        // blocks from x 0, so position 1 is 1/100 of the way, which gives x = 1.
        point(train).position = 0.5;
        ticks(10);
        assertEquals(new Vec3(0, 64, 0), marker(train).position());
        point(train).position = 1; // 1.0 blocks from the position last sent
        ticks(10);
        assertEquals(new Vec3(1, 64, 0), marker(train).position());
        // Once the train is gone from the server railway, the next send removes its marker from
        // the client.
        Create.RAILWAYS.trains.clear();
        ticks(10);
        assertTrue(ClientTrainData.markers().isEmpty());
    }

    @Test
    void joiningPlayerGetsEverySentTrainAtOnce() {
        Train train = train("Join", 0);
        ticks(10);
        // The marker arrives during login itself, with no further tick needed.
        login();
        assertEquals("Join", marker(train).name());
    }

    @Test
    void serverStopForgetsTheSentTrains() {
        train("Stop", 0);
        ticks(10);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        login();
        assertTrue(ClientTrainData.markers().isEmpty());
    }

    @Test
    void trackingSideClientReadsTheClientRailwayAndBothLetsTheServerWin() {
        Train train = train("Server copy", 0);
        // The client copy has the same id but a different name, so the marker's name shows which
        // railway was read.
        CreateClient.RAILWAYS.trains.put(train.id, new Train(train.id, Component.literal("Client copy"), train.graph, train.carriages));
        login();
        ticks(10);
        TrackerSideConfig.TRACKING_SIDE.set(TrackerSide.CLIENT);
        ticks(10);
        assertEquals("Client copy", marker(train).name());
        TrackerSideConfig.TRACKING_SIDE.set(TrackerSide.BOTH);
        ticks(10);
        // With BOTH, each id gives a single marker, and that marker carries the server's name.
        assertEquals(List.of("Server copy"), ClientTrainData.markers().stream().map(TrainMarker::name).toList());
    }

    @Test
    void payloadCrossesTheCodecAndRevisionMovesOnlyOnARealChange() {
        login();
        // The fractional coordinates and the NONE next stop test the codec's round trip.
        // assertNotSame shows that the client holds a decoded copy rather than the object that was
        // sent.
        TrainMarker marker = new TrainMarker(UUID.randomUUID(), NETHER.location(), "Codec", new Vec3(-0.5, 64.9, 10.2), NextStop.NONE);
        PacketDistributor.sendToAllPlayers(new TrainUpdatePayload(List.of(marker), List.of()));
        assertEquals(marker, ClientTrainData.marker(marker.id()));
        assertNotSame(marker, ClientTrainData.marker(marker.id()));
        long revision = ClientTrainData.revision();
        // Sending an identical marker again leaves the revision unchanged. The removal below
        // raises it by exactly one.
        PacketDistributor.sendToAllPlayers(new TrainUpdatePayload(List.of(marker), List.of()));
        assertEquals(revision, ClientTrainData.revision());
        PacketDistributor.sendToAllPlayers(new TrainUpdatePayload(List.of(), List.of(marker.id())));
        assertEquals(List.of(revision + 1, List.of()), List.of(ClientTrainData.revision(), ClientTrainData.markers()));
    }

    @Test
    void logoutClearsTrainsFollowedTrainAndWaypoints() {
        Train train = train("Logout", 0);
        login();
        ticks(10);
        ClientTrainData.follow(train.id);
        // The session is captured before logout, so the check below looks at the same waypoint
        // collection after the session has been cleared.
        MinimapSession session = BuiltInHudModules.MINIMAP.getCurrentSession();
        assertEquals(1, Start.waypoints(session).size());
        Start.logout();
        assertTrue(ClientTrainData.markers().isEmpty() && Start.waypoints(session).isEmpty());
        assertNull(ClientTrainData.followedId());
    }

    @Test
    void findTrainKeyOpensTheFinderOnlyInAWorldWithNoOtherScreen() {
        // Before login there is no level, so the key opens nothing. Pressed again while the finder
        // is open, it keeps the same screen object.
        openFinder();
        assertNull(Minecraft.getInstance().screen);
        login();
        openFinder();
        TrainFinderScreen finder = assertInstanceOf(TrainFinderScreen.class, Minecraft.getInstance().screen);
        openFinder();
        assertSame(finder, Minecraft.getInstance().screen);
    }

    @Test
    void finderListsTrainsByNameSearchesAndShowsTheHoveredTrain() {
        Train bravo = train("bravo", 0);
        train("Alpha", 300);
        // The HUD is turned off so that its train names do not mix with the finder's text in the
        // frame.
        hud(HudMode.OFF, HudCorner.TOP_LEFT);
        login();
        ticks(10);
        openFinder();
        String frame = frame(0, 0);
        // bravo is nearer the player (x 0 against 300) yet is listed below Alpha, so the order
        // does not follow distance.
        assertTrue(frame.indexOf("Alpha") < frame.indexOf("bravo"));
        // The y value 89 equals 63 + 26 * 1, the second row. Hovering there gives tooltip lines
        // with bravo's name and its id.
        assertTrue(frame(100, 89).contains("tooltip 100,89 bravo\ntooltip 100,89 bravo\ntooltip 100,89 " + bravo.id));
        type("Search trains", "bravo");
        frame = frame(0, 0);
        assertTrue(frame.contains("bravo") && !frame.contains("Alpha"));
        // A query that matches no train shows the empty-search message instead of an empty list.
        type("Search trains", "bravox");
        assertTrue(frame(0, 0).contains("No trains match the search"));
    }

    @Test
    void followButtonFollowsAndUnfollowsTheSelectedTrain() {
        Train train = train("Followed", 0);
        train.navigation.destination = new GlobalStation("Depot");
        login();
        ticks(10);
        openFinder();
        // Row 0 is the only train. Selecting it enables the Follow button.
        clickRow(0);
        click("Follow");
        assertEquals(train.id, ClientTrainData.followedId());
        String frame = frame(0, 0);
        // Once the train is followed, the button label flips to Unfollow, and the train gains a
        // star and its next stop in the frame.
        assertTrue(frame.contains("[Unfollow]") && frame.contains("★ Followed"));
        assertTrue(frame.contains("Following: Followed") && frame.contains("Next stop: Depot"));
        click("Unfollow");
        assertNull(ClientTrainData.followedId());
    }

    @Test
    void nicknameBecomesTheDisplayNameAndSurvivesARestart() {
        Train train = train("Nicknamed", 0);
        login();
        ticks(10);
        openFinder();
        clickRow(0);
        // The surrounding spaces are stripped before saving, which is why the expected name is
        // "Blue Comet".
        type("Nickname", "  Blue Comet ");
        click("Save nickname");
        // One tick lets the list and the waypoint take up the new display name.
        ticks(1);
        assertTrue(frame(0, 0).contains("Blue Comet  0, 64, 0"));
        assertEquals("Blue Comet", waypoints().getFirst().getName());
        assertEquals("Blue Comet", TrainDisplaySettings.load(SETTINGS).nickname(train.id));
    }

    @Test
    void hudButtonsCycleModeAndCornerAndTheChoiceSurvivesARestart() {
        // Each click targets the label the button shows at that moment. Two clicks turn OFF into
        // FOLLOWED_TRAIN and then ALL_TRAINS, and one click turns BOTTOM_LEFT into TOP_LEFT.
        hud(HudMode.OFF, HudCorner.BOTTOM_LEFT);
        login();
        openFinder();
        click("HUD: Off");
        click("HUD: Followed train");
        click("Corner: Bottom left");
        assertTrue(frame(0, 0).contains("[HUD: All trains]") && frame(0, 0).contains("[Corner: Top left]"));
        TrainDisplaySettings restarted = TrainDisplaySettings.load(SETTINGS);
        assertEquals(List.of(HudMode.ALL_TRAINS, HudCorner.TOP_LEFT), List.of(restarted.hudMode(), restarted.hudCorner()));
    }

    @Test
    void hudShowsTheFollowedTrainAndNearestTrainsInItsCornerUnlessOffOrHidden() {
        Train followed = train("Hud Followed", 0);
        train("Hud Near", 10);
        login();
        ticks(10);
        hud(HudMode.ALL_TRAINS, HudCorner.TOP_LEFT);
        ClientTrainData.follow(followed.id);
        // In the top-left corner the panel starts at 5,5 and its text lines are 11 pixels apart
        // (10, 21, 32, 43). The followed train comes first with its dimension, position and next
        // stop, and then the other trains.
        assertEquals("""
                fill 5,5 to 189,59 #B0000000
                text 10,10 #55FFFF ★ Hud Followed
                text 10,21 #DDDDDD minecraft:overworld  0, 64, 0
                text 10,32 #FFFFFF No next stop
                text 10,43 #FFFFFF Hud Near  10, 64, 0
                """, frame(0, 0));
        hud(HudMode.FOLLOWED_TRAIN, HudCorner.BOTTOM_RIGHT);
        // The bottom-right panel is just as wide (291 to 475 against 5 to 189). It is 43 pixels
        // tall instead of 54, because FOLLOWED_TRAIN drops the one 11-pixel line of the other
        // train.
        assertTrue(frame(0, 0).startsWith("fill 291,185 to 475,228") && !frame(0, 0).contains("Hud Near"));
        Minecraft.getInstance().options.hideGui = true;
        assertEquals("", frame(0, 0));
        Minecraft.getInstance().options.hideGui = false;
        hud(HudMode.OFF, HudCorner.BOTTOM_RIGHT);
        assertEquals("", frame(0, 0));
    }

    @Test
    void minimapMarksTheTrainsOfThePlayersDimension() {
        Train followed = train("Map Followed", 0);
        train("Map Other", 50);
        // The Nether train must not reach an Overworld player's minimap.
        Start.train("Map Nether", NETHER.location().toString(), new Vec3(0, 64, 0), new Vec3(10, 64, 0), 0, null);
        login();
        ticks(10);
        ClientTrainData.follow(followed.id);
        ticks(1);
        // The ascending sort puts "waypoint T" before "waypoint ★", since ★ sorts after T. The
        // reversal then lists the followed train's star first.
        assertEquals(List.of("waypoint ★ AQUA \"Map Followed\" at 0, 64, 0 (NORMAL)",
                "waypoint T GOLD \"Map Other\" at 50, 64, 0 (NORMAL)"),
                waypoints().stream().map(Waypoint::toString).sorted().toList().reversed());
        Start.logout();
        // After a new login without the minimap mod, no waypoints are made.
        ModList.get().loadedMods.remove("xaerominimap");
        login();
        ticks(10);
        assertTrue(waypoints().isEmpty());
    }

    @Test
    void readerSkipsUnreadableTrainsAndNamesBlankOnes() {
        // Each train is broken in a different way. Only Blank can be read, and its blank name
        // becomes "Unnamed train".
        train("Invalid", 0).invalid = true;
        train("No graph", 0).graph = null;
        train("No carriages", 0).carriages = List.of();
        point(train("No node", 0)).node1 = null;
        point(train("No edge", 0)).edge = null;
        Start.train("Zero length", "minecraft:overworld", new Vec3(0, 64, 0), new Vec3(0, 64, 0), 0, null);
        train("Blank", 0).name = Component.literal(" ");
        assertEquals(List.of("Unnamed train"),
                CreateTrainReader.snapshotServer(Create.RAILWAYS).values().stream().map(TrainMarker::name).toList());
        // Without Create loaded, the reader returns nothing even though the railway still holds
        // trains.
        ModList.get().loadedMods.remove("create");
        assertTrue(CreateTrainReader.snapshotServer(Create.RAILWAYS).isEmpty());
    }

    @Test
    void serverResendsATrainRenamedRedirectedOrInAnotherDimension() {
        Train train = train("Old Name", 0);
        login();
        ticks(10);
        train.name = Component.literal("New Name");
        ticks(10);
        assertEquals("New Name", marker(train).name());
        train.navigation.destination = new GlobalStation("Depot");
        ticks(10);
        assertEquals(new NextStop("Depot"), marker(train).nextStop());
        // Moving node1 to a Nether location changes the dimension that is sent, so the marker is
        // resent.
        point(train).node1 = new TrackNode(new TrackNodeLocation(new Vec3(0, 64, 0), NETHER));
        ticks(10);
        assertEquals(NETHER.location(), marker(train).dimension());
    }

    @Test
    void finderSearchesEveryFieldShowsEmptyMessagesAndKeepsTheSelection() {
        hud(HudMode.OFF, HudCorner.TOP_LEFT);
        login();
        openFinder();
        assertTrue(frame(0, 0).contains("No trains known"));
        Train zulu = train("Zulu", 0);
        ticks(10);
        // Zulu is selected first. The list then grows by Yankee, and Follow still acts on Zulu,
        // which shows that the selection follows the train rather than the row.
        clickRow(0);
        Train nether = Start.train("Yankee", NETHER.location().toString(), new Vec3(300, 64, 0), new Vec3(400, 64, 0), 0, null);
        TrainDisplaySettings.get().setNickname(nether.id, "Ember");
        ticks(10);
        click("Follow");
        assertEquals(zulu.id, ClientTrainData.followedId());
        // The queries match the nickname regardless of case, the original name, the dimension
        // path, the coordinates and the first 8 characters of the id. Zulu drops out each time.
        for (String query : List.of("EMBER", "yankee", "the_nether", "300, 64", nether.id.toString().substring(0, 8))) {
            type("Search trains", query);
            String frame = frame(0, 0);
            assertTrue(frame.contains("Ember") && !frame.contains("★ Zulu"), query);
        }
    }

    @Test
    void nicknameIsStrippedAndAnEmptyOneClearsIt() {
        TrainDisplaySettings settings = TrainDisplaySettings.get();
        UUID id = UUID.randomUUID();
        long revision = settings.nicknameRevision();
        // Both calls store "Comet", so the revision moves by one.
        settings.setNickname(id, "  Comet ");
        settings.setNickname(id, "Comet");
        assertEquals(List.of("Comet", revision + 1), List.of(settings.nickname(id), settings.nicknameRevision()));
        settings.setNickname(id, "   ");
        assertEquals("", settings.nickname(id));
        // Clearing the nickname removes the key from the file as well.
        assertEquals("", TrainDisplaySettings.load(SETTINGS).nickname(id));
    }

    @Test
    void hudListsFiveTrainsAtMostNearestFirst() {
        // The trains sit at x 70 down to 10 and the player is at 0, so Cars 1 to 5 are the five
        // nearest.
        List<Train> trains = List.of(7, 6, 5, 4, 3, 2, 1).stream().map(index -> train("Car " + index, index * 10)).toList();
        hud(HudMode.ALL_TRAINS, HudCorner.TOP_LEFT);
        login();
        ticks(10);
        String frame = frame(0, 0);
        assertTrue(frame.contains("Trains nearby: 5") && frame.contains("Car 5") && !frame.contains("Car 6"));
        // Following Car 7, the farthest, gives it a HUD line, which leaves room for only Cars 1 to
        // 4.
        ClientTrainData.follow(trains.getFirst().id);
        frame = frame(0, 0);
        assertTrue(frame.contains("★ Car 7") && frame.contains("Car 4") && !frame.contains("Car 5"));
    }

    @Test
    void waypointsMoveInPlaceAndAreReplacedOnAChangeOfDimension() {
        Train train = train("Moving", 0);
        Train nether = Start.train("Nether", NETHER.location().toString(), new Vec3(0, 64, 0), new Vec3(10, 64, 0), 0, null);
        login();
        ticks(10);
        Waypoint waypoint = waypoints().getFirst();
        // Position 5 on the 100-block edge from x 0 gives x = 5. The same Waypoint object is
        // updated rather than replaced.
        point(train).position = 5;
        ticks(10);
        assertEquals(List.of(waypoint), waypoints());
        assertEquals(5, waypoint.getX());
        // Switching the client to the Nether and running one tick replaces the Overworld waypoints
        // with the Nether train's.
        Minecraft.getInstance().level = new ClientLevel(NETHER);
        ticks(1);
        assertEquals(List.of("Nether"), waypoints().stream().map(Waypoint::getName).toList());
        Create.RAILWAYS.trains.remove(nether.id);
        ticks(10);
        assertTrue(waypoints().isEmpty());
    }

    private static Train train(String name, double x) {
        // Lays a straight 100-block edge along x, starting at the given x, with the point at its
        // start. Start.train derives the id from the name, so the same name always gives the same
        // id.
        return Start.train(name, "minecraft:overworld", new Vec3(x, 64, 0), new Vec3(x + 100, 64, 0), 0, null);
    }

    private static TrainMarker marker(Train train) {
        return ClientTrainData.marker(train.id);
    }

    private static TravellingPoint point(Train train) {
        return train.carriages.getFirst().getLeadingPoint();
    }

    private static void login() {
        // The player stands at the origin, so a train's distance equals its x for trains built by
        // train().
        Start.login("minecraft:overworld", new Vec3(0, 64, 0));
    }

    private static void ticks(int count) {
        for (int tick = 0; tick < count; tick++) {
            Start.tick();
        }
    }

    private static String frame(int mouseX, int mouseY) {
        // Start.render prints the draw calls as text lines, and the tests search that text.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Start.render(new PrintStream(out, true), mouseX, mouseY);
        return out.toString();
    }

    private static List<Waypoint> waypoints() {
        // Copies the collection so that later ticks do not change a list the test holds.
        return List.copyOf(Start.waypoints(BuiltInHudModules.MINIMAP.getCurrentSession()));
    }

    private static void hud(HudMode mode, HudCorner corner) {
        // Cycles until the wanted value appears. Each step saves the file, and at most 3 mode
        // steps and 3 corner steps are needed.
        while (TrainDisplaySettings.get().hudMode() != mode) {
            TrainDisplaySettings.get().cycleHudMode();
        }
        while (TrainDisplaySettings.get().hudCorner() != corner) {
            TrainDisplaySettings.get().cycleHudCorner();
        }
    }

    private static void openFinder() {
        // The key press is only taken up during a tick, so a tick follows the click.
        CreateXaerosWorldMapTrainTrackerClient.FIND_TRAIN.click();
        Start.tick();
    }

    private static AbstractWidget click(String label) {
        AbstractWidget widget = Minecraft.getInstance().screen.children().stream()
                .filter(child -> child.getMessage().getString().equals(label)).findFirst().orElseThrow();
        Minecraft.getInstance().screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
        return widget;
    }

    private static void clickRow(int index) {
        // Rows are 26 pixels apart and the first one is hit at y 63.
        Minecraft.getInstance().screen.mouseClicked(100, 63 + 26 * index, 0);
    }

    private static void type(String box, String text) {
        ((EditBox) click(box)).setValue(text);
    }
}
