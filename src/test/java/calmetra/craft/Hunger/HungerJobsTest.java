/*
 * Drives the hunger feature end to end. Each test gets a new server on a temporary world folder,
 * joins local and remote, and ticks once so both are set up. local's player has the client, as the
 * first test asserts, and remote has none. Tests act through the server's walk, breakBlocks, eat,
 * sprint and respawn helpers. They read the bar with food on the server and clientFood on the
 * client. Config edits apply to the running server, and Game.stop writes the defaults back, so no
 * edit outlives its test.
 */
package calmetra.craft.Hunger;

import static calmetra.craft.Hunger.Game.clientFood;
import static calmetra.craft.Hunger.Game.config;
import static calmetra.craft.Hunger.Game.food;
import static calmetra.craft.Hunger.Game.item;
import static calmetra.craft.Hunger.Game.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calmetra.craft.Hunger.client.HungerClientState;
import calmetra.craft.Hunger.network.HungerSyncPayload;
import calmetra.craft.Hunger.system.HungerFeature;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_3222;
import net.minecraft.class_4174;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job, through the mod as the stand-in host joins it. */
class HungerJobsTest {
    @TempDir
    Path world;
    MinecraftServer server;
    class_3222 local;
    class_3222 remote;

    @BeforeEach
    void start() throws Exception {
        server = Game.start(world);
        local = server.join("Steve");
        remote = server.join("Alex");
        tick(server, 1);
    }

    @AfterEach
    void stop() throws Exception {
        Game.stop(server);
    }

    @Test
    void loadingRunsBothEntryPointsWritesTheConfigAndOpensTheLocalChannel() throws Exception {
        assertNotNull(HungerFeature.getInstance());
        // Game deletes the config before the first launch, so these 13 keys are the defaults the
        // mod itself wrote.
        assertEquals(13, JsonParser.parseString(Files.readString(Game.CONFIG)).getAsJsonObject().size());
        // canSend needs both a client on the player and a registered receiver, so local passes and
        // remote, which has no client, fails.
        assertTrue(ServerPlayNetworking.canSend(local, HungerSyncPayload.ID));
        assertFalse(ServerPlayNetworking.canSend(remote, HungerSyncPayload.ID));
    }

    @Test
    void vanillaFoodMirrorsTheBarAndVanillaWritesChangeNothing() {
        assertEquals(20, food(local));
        assertEquals(20, clientFood());
        // The bar is still 20 after these three writes to the food object and 200 more ticks, so
        // they reach neither the bar nor its drain.
        local.method_7344().method_7583(40.0f);
        local.method_7344().method_7580(3);
        local.method_7344().method_7579(new class_4174(5, 1.0f));
        assertEquals(20, food(local));
        tick(server, 200);
        assertEquals(20, food(local));
        // 128 broken blocks cost exactly one point, 20 to 19, and the client shows it within 10
        // ticks.
        server.breakBlocks(local, 128);
        tick(server, 10);
        assertEquals(19, food(local));
        assertEquals(19, clientFood());
    }

    @Test
    void travelBreakingTimeHungerEffectAndRegenerationEachDrainOnePoint() throws Exception {
        // With the time threshold at 300, the idle player has had 1 + 120 = 121 ticks at the first
        // check, too few to drain, and 321 at the second, enough for one point.
        config("timeDepletionThreshold", 300);
        server.walk(local, 150);
        server.breakBlocks(remote, 128);
        class_3222 effect = server.join("Effect");
        effect.addEffect(class_1294.field_5903, 100);
        class_3222 hurt = server.join("Hurt");
        // The one point of damage heals back to 20 health, and that regeneration costs one point
        // of food.
        hurt.damage(new class_1282("generic"), 1.0f);
        class_3222 idle = server.join("Idle");
        tick(server, 120);
        assertEquals(19, food(local));
        assertEquals(19, food(remote));
        assertEquals(19, food(effect));
        assertEquals(19, food(hurt));
        assertEquals(20.0f, hurt.method_6032());
        tick(server, 200);
        assertEquals(19, food(idle));
    }

    @Test
    void eatingFillsPendingStepByStepAndIsRefusedOnceBarPlusPendingReachMax() throws Exception {
        // Death and respawn drop the bar to the default respawn level, 10, which leaves room for
        // beef and bread in pending.
        local.damage(new class_1282("kill"), Float.MAX_VALUE);
        local = server.respawn(local);
        tick(server, 1);
        assertEquals("eaten", server.eat(local, item("beef")));
        assertEquals("eaten", server.eat(local, item("bread")));
        tick(server, 1);
        assertFalse(local.method_7332(false));
        // Bar plus pending is now at the maximum, so a third food is refused: by the client for
        // local, and by the server for remote, which has no client.
        assertEquals("refused by the client", server.eat(local, item("apple")));
        assertEquals("refused by the server", server.eat(remote, item("apple")));
        // Pending moves into the bar one point per 10 ticks after eating. 1 + 9 ticks give 11, 10
        // more give 12, and 200 more fill it to 20 without going over.
        tick(server, 9);
        assertEquals(11, food(local));
        tick(server, 10);
        assertEquals(12, food(local));
        tick(server, 200);
        assertEquals(20, food(local));
        // With the multiplier at 0.5, beef eaten at the respawn level of 10 ends at 14, so it adds
        // four points.
        config("pendingHungerPointsMultiplier", 0.5);
        local.damage(new class_1282("kill"), Float.MAX_VALUE);
        local = server.respawn(local);
        tick(server, 1);
        assertEquals("eaten", server.eat(local, item("beef")));
        tick(server, 200);
        assertEquals(14, food(local));
    }

    @Test
    void pendingLeftAtAFullBarIsDiscardedAfter1200Ticks() {
        // The bar is at 19 when beef is eaten, so pending fills one point and the rest waits at a
        // full bar. 1210 ticks is past the 1200-tick limit, so the rest is gone and the next drain
        // to 19 is not refilled.
        server.breakBlocks(local, 128);
        tick(server, 10);
        assertEquals("eaten", server.eat(local, item("beef")));
        tick(server, 1210);
        server.breakBlocks(local, 128);
        tick(server, 30);
        assertEquals(19, food(local));
    }

    @Test
    void sprintingIsRefusedAndStoppedAtOrBelowTheThreshold() throws Exception {
        // 30 percent of 20 gives a respawn bar of 6, one point above the sprint threshold.
        config("respawnHungerPercent", 30);
        for (class_3222 player : new class_3222[] {local, remote}) {
            player.damage(new class_1282("kill"), Float.MAX_VALUE);
        }
        local = server.respawn(local);
        remote = server.respawn(remote);
        tick(server, 1);
        assertEquals("sprinting", server.sprint(local));
        // 150 blocks of walking drain one point, to 5, which stops the sprint and makes the next
        // one refused.
        server.walk(local, 150);
        tick(server, 10);
        assertEquals(5, food(local));
        assertFalse(local.method_5624());
        assertEquals("refused by the client", server.sprint(local));
        // remote has no client to refuse, so the server refuses its sprint once it is at 5 too.
        server.walk(remote, 150);
        tick(server, 10);
        assertEquals("refused by the server", server.sprint(remote));
    }

    @Test
    void clientGetsTheBarThroughThePayloadAndClearsItOnDisconnect() throws Exception {
        config("respawnHungerPercent", 30);
        local.damage(new class_1282("kill"), Float.MAX_VALUE);
        local = server.respawn(local);
        tick(server, 1);
        class_746 clientPlayer = Game.CLIENT.player;
        // Vanilla allows sprinting above food 6 only; the synced bar allows it above 5.
        assertEquals(6, clientFood());
        // The synced 6 is above the threshold of 5, so the client allows both sprinting and
        // eating.
        assertTrue(HungerClientState.canSprint(clientPlayer));
        assertTrue(HungerClientState.canConsume(clientPlayer));
        // Leaving clears the client's synced bar, after which canSprint no longer allows
        // sprinting.
        server.leave(local);
        assertFalse(HungerClientState.canSprint(clientPlayer));
    }

    @Test
    void hungerIsSavedOnStopAndEvery3600TicksAndLoadedOnTheNextStart() throws Exception {
        // After 3600 ticks the world save already holds an entry for the player, so the periodic
        // save has run.
        server.breakBlocks(local, 128);
        tick(server, 3600);
        Path save = world.resolve("calmetra/calmetra_craft_hunger.json");
        assertTrue(Files.readString(save).contains(local.method_5845()));
        // This second drain can reach the file only through the save on stop. Loading 18 rather
        // than 19 shows that both drains came back.
        server.breakBlocks(local, 128);
        tick(server, 10);
        Game.stop(server);
        server = Game.start(world);
        local = server.join("Steve");
        tick(server, 1);
        assertEquals(18, food(local));
        assertEquals(18, clientFood());
    }

    @Test
    void deathSetsTheBarToTheRespawnPercentAndRespawnResendsIt() {
        // Death sets the bar to the default respawn percent, 10 of 20, and the respawn sends that
        // value to the client.
        local.damage(new class_1282("kill"), Float.MAX_VALUE);
        tick(server, 1);
        local = server.respawn(local);
        tick(server, 1);
        assertEquals(10, food(local));
        assertEquals(10, clientFood());
    }

    @Test
    void theConfigIsRereadWhileRunning() throws Exception {
        // Walking 150 blocks while the feature is off costs nothing, and turning it on again does
        // not charge for that walk later.
        config("enableFeature", false);
        server.walk(local, 150);
        tick(server, 20);
        config("enableFeature", true);
        tick(server, 20);
        assertEquals(20, food(local));
    }
}
