package com.calvinix.createxaerosworldmaptraintracker;

import com.simibubi.create.Create;
import com.simibubi.create.CreateClient;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.entity.TravellingPoint;

import host.Start;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import org.junit.jupiter.api.BeforeEach;

import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.minimap.BuiltInHudModules;

/**
 * Boots the mod once as the start does, with no settings file, and begins each test with the game
 * stopped: no player, no trains, tracking on the server, the minimap loaded.
 */
abstract class GameTest {
    static final Path SETTINGS_FILE =
            FMLPaths.CONFIGDIR.get().resolve("createxaerosworldmaptraintracker-display.properties");
    private static boolean booted;

    @BeforeEach
    void stopGame() throws IOException {
        if (!booted) {
            Files.deleteIfExists(SETTINGS_FILE);
            Start.boot();
            booted = true;
        }
        if (Minecraft.getInstance().player != null) Start.logout();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        Create.RAILWAYS.trains.clear();
        CreateClient.RAILWAYS.trains.clear();
        TrackerSideConfig.TRACKING_SIDE.set(TrackerSide.SERVER);
        ModList.get().loadedMods.add("xaerominimap");
        Minecraft.getInstance().options.hideGui = false;
    }

    /**
     * A train on the overworld's track from (x, 64, 0) toward (x + 100, 64, 0), at its start.
     */
    static Train train(String name, double x) {
        return Start.train(name, "minecraft:overworld", new Vec3(x, 64, 0), new Vec3(x + 100, 64, 0), 0, null);
    }

    static TravellingPoint point(Train train) {
        return train.carriages.getFirst().getLeadingPoint();
    }

    static void login() {
        Start.login("minecraft:overworld", new Vec3(0, 64, 0));
    }

    static void ticks(int count) {
        for (int tick = 0; tick < count; tick++) {
            Start.tick();
        }
    }

    static String frame(int mouseX, int mouseY) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Start.render(new PrintStream(out, true, StandardCharsets.UTF_8), mouseX, mouseY);
        return out.toString(StandardCharsets.UTF_8);
    }

    static List<Waypoint> waypoints() {
        return List.copyOf(Start.waypoints(BuiltInHudModules.MINIMAP.getCurrentSession()));
    }

    static void hudMode(TrainDisplaySettings.HudMode mode) {
        while (TrainDisplaySettings.get().hudMode() != mode) {
            TrainDisplaySettings.get().cycleHudMode();
        }
    }

    static void openFinder() {
        CreateXaerosWorldMapTrainTrackerClient.FIND_TRAIN.click();
        Start.tick();
    }

    /**
     * Clicks the Train Finder's widget whose label or hint is the given text.
     */
    static void click(String label) {
        AbstractWidget widget = Minecraft.getInstance().screen.children().stream()
                .filter(child -> child.getMessage().getString().equals(label)).findFirst().orElseThrow();
        Minecraft.getInstance().screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
    }

    static void clickRow(int index) {
        Minecraft.getInstance().screen.mouseClicked(100, 63 + 26 * index, 0);
    }

    static void type(String box, String text) {
        click(box);
        text.chars().forEach(character -> Minecraft.getInstance().screen.charTyped((char) character, 0));
    }
}
