/*
 * HUD layer drawn above all others. It shows the followed train's name, location and next stop,
 * and in ALL_TRAINS mode also the nearest trains in the player's dimension, inside a translucent
 * panel at the configured corner. All lines are collected first so the panel can be sized to the
 * widest one.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

public final class TrainTrackerOverlay {
    private static final int MAX_VISIBLE_TRAINS = 5;
    private static final int MARGIN = 5;
    private static final int PADDING = 5;
    private static final int LINE_HEIGHT = 11;
    /**
     * In bottom corners the panel is lifted 42 pixels to stay clear of the hotbar.
     */
    private static final int HOTBAR_CLEARANCE = 42;
    private static final ResourceLocation OVERLAY_ID = ResourceLocation.fromNamespaceAndPath(
            CreateXaerosWorldMapTrainTracker.MODID,
            "train_tracker"
    );

    private TrainTrackerOverlay() {
    }

    public static void registerOverlay(RegisterGuiLayersEvent event) {
        event.registerAboveAll(OVERLAY_ID, TrainTrackerOverlay::render);
    }

    private static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.options.hideGui) return;

        TrainDisplaySettings settings = TrainDisplaySettings.get();
        TrainDisplaySettings.HudMode mode = settings.hudMode();
        // OFF draws nothing. Any mode other than ALL_TRAINS shows only the followed-train block.
        if (mode == TrainDisplaySettings.HudMode.OFF) return;

        List<HudLine> lines = new ArrayList<>();
        TrainMarker followed = ClientTrainData.marker(ClientTrainData.followedId());
        if (followed != null) {
            lines.add(new HudLine("★ " + settings.displayName(followed), 0x55FFFF));
            lines.add(new HudLine(followed.dimension() + "  " + followed.coordinates(), 0xDDDDDD));
            lines.add(new HudLine(followed.nextStop().label().getString(), 0xFFFFFF));
        }

        if (mode == TrainDisplaySettings.HudMode.ALL_TRAINS) {
            ResourceLocation currentDimension = minecraft.player.level().dimension().location();
            // Keeps trains in the player's current dimension, excluding the followed one, sorted
            // nearest first by squared distance. The limit is 5 without a followed train and 4
            // with one, so at most five trains appear in total.
            List<TrainMarker> nearby = ClientTrainData.markers().stream()
                    .filter(marker -> marker.dimension().equals(currentDimension) && marker != followed)
                    .sorted(Comparator.comparingDouble(marker -> minecraft.player.distanceToSqr(marker.position())))
                    .limit(followed == null ? MAX_VISIBLE_TRAINS : MAX_VISIBLE_TRAINS - 1)
                    .toList();
            // The count header appears only when no train is followed, and counts the listed
            // trains, which is at most five.
            if (!nearby.isEmpty() && followed == null) {
                lines.add(new HudLine(Component.translatable(
                        "gui.createxaerosworldmaptraintracker.train_count", nearby.size()).getString(), 0xFFFFFF));
            }
            for (TrainMarker marker : nearby) {
                lines.add(new HudLine(settings.displayName(marker) + "  " + marker.coordinates(), 0xFFFFFF));
            }
        }

        if (lines.isEmpty()) return;

        Font font = minecraft.font;
        // Lines are capped at 300 pixels, or at the screen width minus 20 on narrow screens.
        int maxWidth = Math.min(300, graphics.guiWidth() - (MARGIN * 4));
        int contentWidth = lines.stream().mapToInt(line -> font.width(line.text())).max().orElse(0);
        // For example, a widest line of 120 pixels and 4 lines give a panel 130 wide and 4 * 11 +
        // 10 = 54 tall.
        int panelWidth = Math.min(contentWidth, maxWidth) + PADDING * 2;
        int panelHeight = lines.size() * LINE_HEIGHT + PADDING * 2;
        TrainDisplaySettings.HudCorner corner = settings.hudCorner();
        int x = corner.right() ? graphics.guiWidth() - panelWidth - MARGIN : MARGIN;
        int y = corner.bottom() ? graphics.guiHeight() - panelHeight - HOTBAR_CLEARANCE : MARGIN;

        // Black fill at alpha 0xB0, which leaves the world faintly visible behind the text.
        graphics.fill(x, y, x + panelWidth, y + panelHeight, 0xB0000000);
        for (int index = 0; index < lines.size(); index++) {
            HudLine line = lines.get(index);
            // Over-wide lines are cut so the text plus the ellipsis fits within maxWidth.
            String text = font.width(line.text()) <= maxWidth
                    ? line.text()
                    : font.plainSubstrByWidth(line.text(), maxWidth - font.width("…")) + "…";
            graphics.drawString(font, text, x + PADDING, y + PADDING + index * LINE_HEIGHT, line.color(), true);
        }
    }

    private record HudLine(String text, int color) {
    }
}
