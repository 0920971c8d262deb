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
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.FMLPaths;

final class TrainDisplaySettings {
    /**
     * Created by the first get() and kept for the rest of the process. load() builds separate
     * instances that never touch this field, so a fresh load() of the same path reads back what
     * the shared instance has saved.
     */
    private static TrainDisplaySettings instance;

    private final Path file;
    private final Properties properties = new Properties();
    /**
     * Counts only nickname changes that alter the stored value. It lives in memory only: each
     * instance starts at 0 and it is never written to the file.
     */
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

    /**
     * A missing file leaves the properties empty, so every getter returns its default. A read
     * error is rethrown unchecked.
     */
    static TrainDisplaySettings load(Path file) {
        TrainDisplaySettings settings = new TrainDisplaySettings(file);
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                settings.properties.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return settings;
    }

    HudMode hudMode() {
        // With no hud_mode key, the mode defaults to ALL_TRAINS.
        return HudMode.valueOf(properties.getProperty("hud_mode", HudMode.ALL_TRAINS.name()));
    }

    void cycleHudMode() {
        // Steps through the constants in declaration order and wraps around. For example,
        // ALL_TRAINS has ordinal 2, and (2 + 1) % 3 = 0 gives OFF.
        save("hud_mode", HudMode.values()[(hudMode().ordinal() + 1) % HudMode.values().length].name());
    }

    HudCorner hudCorner() {
        return HudCorner.valueOf(properties.getProperty("hud_corner", HudCorner.TOP_LEFT.name()));
    }

    void cycleHudCorner() {
        // The corners turn clockwise. BOTTOM_LEFT has ordinal 3, and (3 + 1) % 4 = 0 wraps to
        // TOP_LEFT.
        save("hud_corner", HudCorner.values()[(hudCorner().ordinal() + 1) % HudCorner.values().length].name());
    }

    String nickname(UUID id) {
        // Returns an empty string when no nickname is stored.
        return properties.getProperty("nickname." + id, "");
    }

    /**
     * The nickname is stripped, and an empty one removes the nickname.
     */
    void setNickname(UUID id, String nickname) {
        String stripped = nickname.strip();
        // Only a real change counts. Setting "  Comet " and then "Comet" saves and bumps the
        // revision once. Clearing with "   " when no nickname is stored does neither.
        if (!stripped.equals(nickname(id))) {
            nicknameRevision++;
            // An empty stripped value becomes null, so save removes the key instead of storing "".
            save("nickname." + id, stripped.isEmpty() ? null : stripped);
        }
    }

    long nicknameRevision() {
        return nicknameRevision;
    }

    String displayName(TrainMarker marker) {
        // Falls back to the marker's own name when no nickname is stored.
        return properties.getProperty("nickname." + marker.id(), marker.name());
    }

    /**
     * Sets the key, or removes it for a null value, and writes the whole file.
     */
    private void save(String key, String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
        try {
            // Creates the config folder if needed, so the first save also works when the folder
            // does not exist yet.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                properties.store(writer, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Component label(String setting, Enum<?> value) {
        // Builds keys such as gui.createxaerosworldmaptraintracker.hud_corner.bottom_right.
        // Locale.ROOT keeps the lowercasing the same in every default locale.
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
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_RIGHT,
        BOTTOM_LEFT;

        /**
         * Each corner splits into two flags. BOTTOM_LEFT, for example, gives right() false and
         * bottom() true.
         */
        boolean right() {
            return this == TOP_RIGHT || this == BOTTOM_RIGHT;
        }

        boolean bottom() {
            return this == BOTTOM_RIGHT || this == BOTTOM_LEFT;
        }

        Component label() {
            return TrainDisplaySettings.label("hud_corner", this);
        }
    }
}
