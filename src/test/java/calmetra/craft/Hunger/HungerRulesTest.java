/*
 * Checks rules the jobs rest on. HungerConfig's snapping and clamping and PlayerHungerData's
 * conversion of saved points are tested on their own. Loading a save without a scale, capping the
 * drain queue and skipping non-walking travel are tested through a running server. Only those
 * three start one, so stop checks for a server first.
 */
package calmetra.craft.Hunger;

import static calmetra.craft.Hunger.Game.config;
import static calmetra.craft.Hunger.Game.food;
import static calmetra.craft.Hunger.Game.item;
import static calmetra.craft.Hunger.Game.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;

import calmetra.craft.Hunger.system.HungerConfig;
import calmetra.craft.Hunger.system.PlayerHungerData;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on that can break quietly. */
class HungerRulesTest {
    @TempDir
    Path world;
    MinecraftServer server;

    @AfterEach
    void stop() throws Exception {
        if (server != null) {
            Game.stop(server);
        }
    }

    @Test
    void configValuesAreSnappedToEighthsAndClamped() {
        HungerConfig config = new HungerConfig();
        // Gson's lenient parser accepts the unquoted keys and NaN. 20.06 snaps to 20.0, the
        // nearest multiple of 0.125. The other values are out of range and land on the bounds
        // asserted below, and NaN lands on the lowest, 0.125.
        config.update(JsonParser.parseString("{maximumHungerPoints: 20.06, pendingHungerPointsMultiplier: 0,"
                + " maximumHungerSurplusPoints: 0.1, hungerExhaustionThreshold: 0.95, hungerEffectDepletion: -3,"
                + " pendingHungerTimer: 0, respawnHungerPercent: 150}").getAsJsonObject());
        assertEquals(20.0D, config.maximumHungerPoints);
        assertEquals(0.125D, config.pendingHungerPointsMultiplier);
        assertEquals(0.2D, config.maximumHungerSurplusPoints);
        assertEquals(0.9D, config.hungerExhaustionThreshold);
        assertEquals(0, config.hungerEffectDepletion);
        assertEquals(1, config.pendingHungerTimer);
        assertEquals(100.0D, config.respawnHungerPercent);
        config.update(JsonParser.parseString("{maximumHungerPoints: NaN}").getAsJsonObject());
        assertEquals(0.125D, config.maximumHungerPoints);
    }

    @Test
    void savedPointsAreConvertedToTheUnitScaleAndRounded() {
        UUID id = UUID.randomUUID();
        // Without hungerUnitScale, saved points are multiplied by eight: 3 becomes 24. With a
        // scale of 16, 5 becomes 5 × 8 / 16 = 2.5, which rounds to 3. toJson's output loads back
        // to the same 24.
        JsonObject old = JsonParser.parseString("{currentHungerPoints: 3, pendingTimer: 7}").getAsJsonObject();
        PlayerHungerData unscaled = PlayerHungerData.fromJson(id, old);
        assertEquals(24, unscaled.currentHungerPoints);
        assertEquals(7, unscaled.pendingTimer);
        PlayerHungerData halved = PlayerHungerData.fromJson(id,
                JsonParser.parseString("{hungerUnitScale: 16, currentHungerPoints: 5}").getAsJsonObject());
        assertEquals(3, halved.currentHungerPoints);
        assertEquals(24, PlayerHungerData.fromJson(id, unscaled.toJson()).currentHungerPoints);
    }

    @Test
    void aSaveWithoutUnitScaleLoadsConverted() throws Exception {
        // The entry is keyed by the name-based UUID of "OfflinePlayer:Steve". It has to match the
        // id the joined Steve gets, or the entry is never loaded. Saved without a scale, 7 points
        // become 56 units and show as 7 on the bar.
        UUID id = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));
        Files.createDirectories(world.resolve("calmetra"));
        Files.writeString(world.resolve("calmetra/calmetra_craft_hunger.json"),
                "{\"players\": {\"" + id + "\": {\"currentHungerPoints\": 7}}}");
        server = Game.start(world);
        class_3222 player = server.join("Steve");
        tick(server, 1);
        assertEquals(7, food(player));
    }

    @Test
    void theDepletionQueueNeverExceedsTheBar() throws Exception {
        server = Game.start(world);
        // 5 percent of 20 is one point, so 384 broken blocks ask for three drains but only one can
        // be taken. The bar reaches 0 and no debt is kept, since bread then brings it to 5 within
        // 60 ticks.
        config("respawnHungerPercent", 5);
        class_3222 player = server.join("Steve");
        player.damage(new class_1282("kill"), Float.MAX_VALUE);
        player = server.respawn(player);
        server.breakBlocks(player, 128 * 3);
        tick(server, 20);
        assertEquals(0, food(player));
        assertEquals("eaten", server.eat(player, item("bread")));
        tick(server, 60);
        assertEquals(5, food(player));
    }

    @Test
    void travelSkipsTeleportsAndRiding() throws Exception {
        server = Game.start(world);
        class_3222 player = server.join("Steve");
        tick(server, 1);
        // Only the 140 walked blocks and the 9 more count toward the 150-block threshold. The
        // 17-block jump and the 20 blocks while riding are skipped, so 149 leaves the bar at 20
        // and one more block drains a point.
        server.walk(player, 140);
        player.moveTo(player.method_23317() + 17.0D, 0.0D);
        tick(server, 1);
        player.riding = true;
        server.walk(player, 20);
        player.riding = false;
        server.walk(player, 9);
        tick(server, 20);
        assertEquals(20, food(player));
        server.walk(player, 1);
        tick(server, 20);
        assertEquals(19, food(player));
    }
}
