// Stand-in for Minecraft's Language: the en_us texts of the namespaces that were loaded.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> texts = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public void load(String namespace) throws IOException {
        String file = "assets/" + namespace + "/lang/en_us.json";
        // Reads only en_us, through the system class loader; the game loads the selected language
        // on top of en_us as well.
        try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(file), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                texts.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }
}
