// The start: a host console that plays the game's part for the mod. It launches the mod through the
// stand-in loader, starts the stand-in integrated server (world/ in the working directory) and client,
// then reads one command a line and prints each result.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1792;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import standin.loader.TransformingClassLoader;

public final class HostConsole {
    private static final String HELP = "commands: join NAME, leave NAME, tick [N], walk NAME BLOCKS, break NAME [N], "
            + "eat NAME bread|apple|beef|stick, sprint NAME, effect NAME hunger|regeneration|health_boost|absorption TICKS, "
            + "hurt NAME AMOUNT, kill NAME, respawn NAME, status [NAME], stop";

    private final class_310 client = new class_310();
    private final MinecraftServer server = new MinecraftServer(Path.of("world"), client);

    public static void main(String[] args) throws Exception {
        TransformingClassLoader.launch();
        HostConsole console = new HostConsole();
        console.client.method_1514();
        console.server.start();
        System.out.println("Server started. " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            if (!words[0].isEmpty()) {
                try {
                    System.out.println(console.run(words));
                } catch (RuntimeException e) {
                    System.out.println("error: " + e.getMessage());
                }
            }
        }
        console.server.stop();
        System.out.println("Server stopped.");
    }

    private String run(String[] words) {
        String command = words[0];
        if (command.equals("tick")) {
            int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
            for (int i = 0; i < ticks; i++) {
                server.tick();
            }
            return "ticked " + ticks;
        }
        if (command.equals("status") && words.length == 1) {
            StringBuilder all = new StringBuilder();
            server.method_3760().method_14571().forEach(player -> all.append(status(player)).append('\n'));
            return all.length() == 0 ? "no players" : all.toString().trim();
        }
        if (words.length < 2) {
            throw new IllegalArgumentException("unknown or incomplete command; " + HELP);
        }
        String name = words[1];
        if (command.equals("join")) {
            if (server.player(name) != null) {
                throw new IllegalArgumentException(name + " has already joined");
            }
            return status(server.join(name));
        }
        class_3222 player = server.player(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        switch (command) {
            case "leave" -> server.leave(player);
            case "walk" -> server.walk(player, Integer.parseInt(arg(words, 2)));
            case "break" -> server.breakBlocks(player, words.length > 2 ? Integer.parseInt(words[2]) : 1);
            case "eat" -> {
                class_1792 item = class_1792.ITEMS.get(arg(words, 2));
                if (item == null) {
                    throw new IllegalArgumentException("no item " + words[2]);
                }
                return name + ": " + server.eat(player, item);
            }
            case "sprint" -> {
                return name + ": " + server.sprint(player);
            }
            case "effect" -> player.addEffect(Arrays.stream(class_1294.values()).filter(e -> e.name.equals(arg(words, 2)))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("no effect " + words[2])),
                    Integer.parseInt(arg(words, 3)));
            case "hurt" -> player.damage(new class_1282("generic"), Float.parseFloat(arg(words, 2)));
            case "kill" -> player.damage(new class_1282("kill"), Float.MAX_VALUE);
            case "respawn" -> player = server.respawn(player);
            case "status" -> { }
            default -> throw new IllegalArgumentException("unknown command " + command + "; " + HELP);
        }
        return command.equals("leave") ? name + " left" : status(player);
    }

    private static String arg(String[] words, int index) {
        if (words.length <= index) {
            throw new IllegalArgumentException("missing argument; " + HELP);
        }
        return words[index];
    }

    private String status(class_3222 player) {
        String line = player.method_5477().getString() + ": food " + player.method_7344().method_7586()
                + ", health " + player.method_6032() + (player.method_5805() ? "" : " (dead)")
                + ", sprinting " + player.method_5624();
        class_310 local = player.field_13987.client;
        if (local == null) {
            return line + ", remote";
        }
        boolean canEat = local.player.use(class_1792.ITEMS.get("bread")) == class_1269.CONSUME;
        return line + ", client food " + local.player.method_7344().method_7586()
                + ", client lets it eat " + canEat + ", client lets it sprint " + local.player.method_74047(false);
    }
}
