package calmetra.craft.Hunger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1792;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import standin.loader.TransformingClassLoader;

/**
 * The host's part in the tests: the mod launched once with its default config, one local client, and
 * a server per test on the world folder it is given.
 */
final class Game {
    static final Path CONFIG = Path.of("config/calmetra/Hunger/calmetra_craft_hunger.json");
    static final class_310 CLIENT = new class_310();
    private static String defaults;

    static MinecraftServer start(Path world) throws IOException {
        if (defaults == null) {
            Files.deleteIfExists(CONFIG);
            TransformingClassLoader.launch();
            CLIENT.method_1514();
            defaults = Files.readString(CONFIG);
        }
        MinecraftServer server = new MinecraftServer(world, CLIENT);
        server.start();
        return server;
    }

    static void stop(MinecraftServer server) throws IOException {
        server.stop();
        Files.writeString(CONFIG, defaults);
    }

    /** Edits one key of the config file, as a user would while the server runs. */
    static void config(String key, Object value) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
        root.add(key, JsonParser.parseString(String.valueOf(value)));
        Files.writeString(CONFIG, root.toString());
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    static int food(class_3222 player) {
        return player.method_7344().method_7586();
    }

    static int clientFood() {
        return CLIENT.player.method_7344().method_7586();
    }

    static class_1792 item(String name) {
        return class_1792.ITEMS.get(name);
    }
}
