// Stand-in for Minecraft's Component: literal or translatable text, looked up in the mod's en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    private static final String LANG = "/assets/createxaerosworldmaptraintracker/lang/en_us.json";
    private static Map<String, String> language;

    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        if (args == null) return text;
        Object[] values = Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg))
                .toArray();
        // String.format accepts any Java placeholder and throws on a mismatch, while Minecraft's
        // translations take only %s and %n$s.
        return String.format(language().getOrDefault(text, text), values);
    }

    private static Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try (Reader reader = new InputStreamReader(Component.class.getResourceAsStream(LANG), StandardCharsets.UTF_8)) {
                JsonParser.parseReader(reader).getAsJsonObject()
                        .entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return language;
    }
}
