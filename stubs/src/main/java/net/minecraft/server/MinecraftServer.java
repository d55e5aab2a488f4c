// Stand-in for Minecraft's integrated MinecraftServer: the world save folder, the tick, and the player
// actions that the host issues, each fired through Fabric's events where the game fires them.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2749;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final Path saveFolder;
    private final class_310 client;
    private final class_3324 playerManager = new class_3324();
    private class_1937 world;

    public MinecraftServer(Path saveFolder, class_310 client) {
        this.saveFolder = saveFolder;
        this.client = client;
    }

    public void start() {
        // No SERVER_STARTING event fires before the world loads here, unlike Fabric on a real
        // server.
        method_3735();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Loads the world: its save folder and the server world. */
    public void method_3735() {
        try {
            Files.createDirectories(saveFolder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        world = new class_1937(false);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public Path getSavePath() {
        return saveFolder;
    }

    public void tick() {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        // A tick here only updates living players' hunger and effect timers; Minecraft ticks the
        // whole world and each entity.
        for (class_3222 player : playerManager.method_14571()) {
            if (player.method_5805()) {
                player.method_7344().method_7588(player);
                player.tickEffects();
            }
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public class_3222 player(String name) {
        return playerManager.method_14571().stream()
                .filter(player -> player.method_5477().getString().equals(name)).findFirst().orElse(null);
    }

    /** The player takes the local client when it is free; otherwise the player is remote. */
    public class_3222 join(String name) {
        boolean local = client.networkHandler == null;
        if (local) {
            client.connect(name);
        }
        class_3222 player = new class_3222(world, name, new class_3244(local ? client : null));
        playerManager.method_14571().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, this);
        player.field_13987.method_14364(new class_2749(
                player.method_6032(), player.method_7344().method_7586(), player.method_7344().method_7589()));
        return player;
    }

    public void leave(class_3222 player) {
        // No ServerPlayConnectionEvents.DISCONNECT fires here, unlike Fabric, which fires it when
        // a player's connection closes.
        playerManager.method_14571().remove(player);
        if (player.field_13987.client != null) {
            client.disconnect();
        }
    }

    /** One block a tick along x. */
    public void walk(class_3222 player, int blocks) {
        for (int i = 0; i < blocks; i++) {
            player.moveTo(player.method_23317() + 1.0D, player.method_23321());
            player.method_7344().method_7583(0.01f);
            tick();
        }
    }

    public void breakBlocks(class_3222 player, int count) {
        for (int i = 0; i < count; i++) {
            player.method_7344().method_7583(0.005f);
            PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, new class_2338(), new class_2680(), null);
        }
    }

    /** The local player's client uses the item first, then the server uses it and finishes eating it. */
    public String eat(class_3222 player, class_1792 item) {
        if (item.food == null) {
            return "not food";
        }
        class_310 local = player.field_13987.client;
        if (local != null && local.player.use(item) != class_1269.CONSUME) {
            return "refused by the client";
        }
        if (player.use(item) != class_1269.CONSUME) {
            return "refused by the server";
        }
        item.method_7861(player.method_5998(class_1268.MAIN_HAND), world, player);
        return "eaten";
    }

    /** The local player's client asks first, then the server sets sprinting. */
    public String sprint(class_3222 player) {
        class_310 local = player.field_13987.client;
        if (local != null && !local.player.method_74047(false)) {
            return "refused by the client";
        }
        player.method_5728(true);
        return player.method_5624() ? "sprinting" : "refused by the server";
    }

    /** A new player entity for the same player, in the dead one's place. */
    public class_3222 respawn(class_3222 dead) {
        class_3222 player = new class_3222(world, dead.method_5477().getString(), dead.field_13987);
        List<class_3222> players = playerManager.method_14571();
        players.set(players.indexOf(dead), player);
        // Only AFTER_RESPAWN fires here; Fabric also fires COPY_FROM when the new player entity
        // copies from the old one.
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(dead, player, false);
        return player;
    }

    public void stop() {
        for (class_3222 player : List.copyOf(playerManager.method_14571())) {
            leave(player);
        }
        // SERVER_STOPPING is not fired here, unlike Fabric, which fires it before the server shuts
        // down.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
