package calmetra.craft.API.system;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public final class CalmetraDataSystem {
    private static final String WORLD_SCOPE = "world";

    private CalmetraDataSystem() {}

    /**
     * The data stays unbound (root and path null) until bindWorld gives it a world.
     */
    public static CalmetraData loadWorldDeferred(String id, JsonObject defaults) {
        return new CalmetraData();
    }

    /**
     * Binds the data to world/calmetra/id.json in the server's save folder and loads that file, or a copy
     * of the defaults when there is none.
     */
    public static void bindWorld(CalmetraData data, String id, JsonObject defaults, MinecraftServer server) {
        data.path = server.getSavePath().resolve("calmetra").resolve(id + ".json");
        try {
            data.root = Files.exists(data.path)
                    ? JsonParser.parseString(Files.readString(data.path)).getAsJsonObject()
                    : defaults.deepCopy();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static final class CalmetraData {
        private Path path;
        private JsonObject root;

        public JsonObject getRoot() {
            return root;
        }

        public void save() {
            CalmetraJSONSystem.write(path, root);
        }

        public Path getPath() {
            return path;
        }

        public String getScope() {
            return WORLD_SCOPE;
        }
    }
}
