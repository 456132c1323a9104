// Stand-in for Fabric Loader: the game directory (system property fabric.gameDir, else the working
// directory), its config folder, and the mods read from every fabric.mod.json on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public final class FabricLoader {
    public static final String GAME_VERSION = "1.21.8";
    private static FabricLoader instance;

    private final Path gameDir = Path.of(System.getProperty("fabric.gameDir", ".")).toAbsolutePath().normalize();
    private final List<ModContainer> mods = new ArrayList<>();
    private final List<JsonObject> modJsons = new ArrayList<>();

    private FabricLoader() {
        // The game's entry always carries the fixed GAME_VERSION here; Fabric Loader reports the
        // version of the game actually running.
        mods.add(new ModContainer("minecraft", GAME_VERSION));
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    modJsons.add(json);
                    mods.add(new ModContainer(json.get("id").getAsString(), json.get("version").getAsString()));
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot read fabric.mod.json", exception);
        }
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) {
            instance = new FabricLoader();
        }
        return instance;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public Optional<ModContainer> getModContainer(String id) {
        return mods.stream().filter(mod -> mod.getId().equals(id)).findFirst();
    }

    public List<ModContainer> getAllMods() {
        return mods;
    }

    /** Creates one instance of each class listed under the entrypoint key, as the loader does. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (JsonObject json : modJsons) {
            JsonObject entrypoints = json.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) {
                continue;
            }
            for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                try {
                    // Only a class name with a no-argument constructor works here, and failures
                    // become IllegalStateException; Fabric Loader also accepts field and method
                    // references and throws EntrypointException.
                    result.add(type.cast(Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("Cannot create entrypoint " + entry, exception);
                }
            }
        }
        return result;
    }
}
