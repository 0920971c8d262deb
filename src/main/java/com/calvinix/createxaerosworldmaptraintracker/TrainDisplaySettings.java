/*
 * The player's display choices: train nicknames, the HUD mode and the HUD corner. get() loads them
 * on first use from a properties file in the game's config folder, and every change saves that
 * file, so they survive a restart.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.FMLPaths;

final class TrainDisplaySettings {
    private static final String NICKNAME_PREFIX = "nickname.";
    private static TrainDisplaySettings instance;

    private final Path file;
    private final Map<UUID, String> nicknames = new HashMap<>();
    private HudMode hudMode = HudMode.ALL_TRAINS;
    private HudCorner hudCorner = HudCorner.TOP_LEFT;
    private long nicknameRevision;

    private TrainDisplaySettings(Path file) {
        this.file = file;
    }

    static TrainDisplaySettings get() {
        if (instance == null) {
            instance = load(FMLPaths.CONFIGDIR.get().resolve("createxaerosworldmaptraintracker-display.properties"));
        }
        return instance;
    }

    static TrainDisplaySettings load(Path file) {
        TrainDisplaySettings settings = new TrainDisplaySettings(file);
        if (Files.exists(file)) {
            Properties properties = new Properties();
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            settings.hudMode = HudMode.valueOf(properties.getProperty("hud_mode", settings.hudMode.name()));
            settings.hudCorner = HudCorner.valueOf(properties.getProperty("hud_corner", settings.hudCorner.name()));
            for (String key : properties.stringPropertyNames()) {
                if (key.startsWith(NICKNAME_PREFIX)) {
                    settings.nicknames.put(UUID.fromString(key.substring(NICKNAME_PREFIX.length())),
                            properties.getProperty(key));
                }
            }
        }
        return settings;
    }

    HudMode hudMode() {
        return hudMode;
    }

    void cycleHudMode() {
        hudMode = HudMode.values()[(hudMode.ordinal() + 1) % HudMode.values().length];
        save();
    }

    HudCorner hudCorner() {
        return hudCorner;
    }

    void cycleHudCorner() {
        hudCorner = HudCorner.values()[(hudCorner.ordinal() + 1) % HudCorner.values().length];
        save();
    }

    String nickname(UUID id) {
        return nicknames.getOrDefault(id, "");
    }

    /**
     * The nickname is stripped, and an empty one removes the nickname.
     */
    void setNickname(UUID id, String nickname) {
        String stripped = nickname.strip();
        String previous = stripped.isEmpty() ? nicknames.remove(id) : nicknames.put(id, stripped);
        if (!stripped.equals(Objects.requireNonNullElse(previous, ""))) {
            nicknameRevision++;
            save();
        }
    }

    long nicknameRevision() {
        return nicknameRevision;
    }

    String displayName(TrainMarker marker) {
        return nicknames.getOrDefault(marker.id(), marker.name());
    }

    private void save() {
        Properties properties = new Properties();
        properties.setProperty("hud_mode", hudMode.name());
        properties.setProperty("hud_corner", hudCorner.name());
        nicknames.forEach((id, nickname) -> properties.setProperty(NICKNAME_PREFIX + id, nickname));
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                properties.store(writer, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Component label(String setting, Enum<?> value) {
        return Component.translatable("gui.createxaerosworldmaptraintracker." + setting + "."
                + value.name().toLowerCase(Locale.ROOT));
    }

    enum HudMode {
        OFF,
        FOLLOWED_TRAIN,
        ALL_TRAINS;

        Component label() {
            return TrainDisplaySettings.label("hud_mode", this);
        }
    }

    enum HudCorner {
        TOP_LEFT(false, false),
        TOP_RIGHT(true, false),
        BOTTOM_RIGHT(true, true),
        BOTTOM_LEFT(false, true);

        private final boolean right;
        private final boolean bottom;

        HudCorner(boolean right, boolean bottom) {
            this.right = right;
            this.bottom = bottom;
        }

        boolean right() {
            return right;
        }

        boolean bottom() {
            return bottom;
        }

        Component label() {
            return TrainDisplaySettings.label("hud_corner", this);
        }
    }
}
