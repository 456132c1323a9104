// Stand-in for the game's mutable text: content, a colour, and appended texts.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class class_5250 implements class_2561 {
    private static Map<String, String> translations;

    private final String literal;
    private final String key;
    private final List<class_2561> siblings = new ArrayList<>();
    private Style style = new Style(null);

    class_5250(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public class_5250 method_27692(class_124 formatting) {
        style = style.method_36139(formatting.color);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<Style> styler) {
        style = styler.apply(style);
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        // Translated keys come only from each mod's en_us.json, not from the language the game has
        // selected; a missing key shows as the key itself, as in the game.
        StringBuilder text = new StringBuilder(literal != null ? literal : translate(key));
        for (class_2561 sibling : siblings) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    @Override
    public String toString() {
        // Gives the plain text, whereas the game's text prints a structured debug form here.
        return getString();
    }

    private static synchronized String translate(String key) {
        if (translations == null) {
            translations = new HashMap<>();
            for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
                try (InputStream in = class_5250.class.getClassLoader().getResourceAsStream("assets/" + mod.getId() + "/lang/en_us.json")) {
                    if (in != null) {
                        for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                            translations.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                } catch (IOException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
        return translations.getOrDefault(key, key);
    }

    public record Style(Integer color) {
        public Style method_36139(int color) {
            return new Style(color);
        }
    }
}
