// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final String FILE = "/assets/cityeconomy/lang/en_us.json";
    private static Map<String, String> table;

    private Language() {}

    /** The text for a key from the mod's en_us.json; an unknown key is returned as it is. */
    public static synchronized String translate(String key) {
        if (table == null) table = load();
        return table.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        try (InputStream in = Language.class.getResourceAsStream(FILE)) {
            if (in == null) return map;
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                map.put(e.getKey(), e.getValue().getAsString());
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + FILE, e);
        }
        return map;
    }
}
