package calmetra.craft.API.system;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class CalmetraJSONSystem {
    private CalmetraJSONSystem() {}

    /**
     * The file is config/calmetra/folderId/featureId.json; a missing file is written with the defaults.
     */
    public static ManagedJSON load(String folderId, String featureId, JsonObject defaults) {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("calmetra").resolve(folderId).resolve(featureId + ".json");
        if (Files.notExists(path)) {
            write(path, defaults);
        }
        return new ManagedJSON(path, defaults.deepCopy());
    }

    static void write(Path path, JsonObject root) {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(root));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static final class ManagedJSON {
        private final Path path;
        private JsonObject root;
        private String lastText;

        private ManagedJSON(Path path, JsonObject root) {
            this.path = path;
            this.root = root;
        }

        /**
         * What the file holds now: it is reread when its text changed, and a text that does not parse
         * as an object keeps the last good root.
         */
        public JsonObject getRoot() {
            try {
                String text = Files.readString(path);
                if (!text.equals(lastText)) {
                    lastText = text;
                    root = JsonParser.parseString(text).getAsJsonObject();
                }
            } catch (IOException | JsonParseException | IllegalStateException ignored) {
                // The last good root stays.
            }
            return root;
        }

        public Path getPath() {
            return path;
        }
    }
}
