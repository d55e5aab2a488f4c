/*
 * Records each server player's latest death and passes Fabric's after-death and after-respawn
 * events on to the listeners registered here. init must run for anything to happen. Listeners may
 * be added before or after it, because the hooks read the lists only when an event fires. The
 * death hook stores the context under the player's UUID before it calls death listeners. The
 * respawn hook looks that entry up for the new player and hands it on.
 */
package calmetra.craft.API.system;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.class_1282;
import net.minecraft.class_3222;

public final class CalmetraDeathSystem {
    private static final List<DeathListener> DEATH_LISTENERS = new ArrayList<>();
    private static final List<RespawnListener> RESPAWN_LISTENERS = new ArrayList<>();
    /**
     * One entry per player UUID, replaced by each newer death and never removed here. A respawn
     * with no death in between still sees the old one.
     */
    private static final Map<UUID, DeathContext> LAST_DEATHS = new ConcurrentHashMap<>();
    private static boolean initialized = false;

    private CalmetraDeathSystem() {}

    /**
     * Hooks Fabric's after-death and after-respawn events once; only server players' deaths count.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // Deaths of any other living entity are ignored and never reach the listeners.
            if (entity instanceof class_3222 player) {
                DeathContext context = new DeathContext(damageSource);
                LAST_DEATHS.put(player.method_5667(), context);
                DEATH_LISTENERS.forEach(listener -> listener.onDeath(player, context));
            }
        });
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // Null when this UUID has no death recorded since the class loaded, because the map
            // lives only in memory.
            DeathContext lastDeath = LAST_DEATHS.get(newPlayer.method_5667());
            RESPAWN_LISTENERS.forEach(listener -> listener.onRespawn(oldPlayer, newPlayer, alive, lastDeath));
        });
    }

    public static void registerDeath(DeathListener listener) {
        DEATH_LISTENERS.add(listener);
    }

    public static void registerRespawn(RespawnListener listener) {
        RESPAWN_LISTENERS.add(listener);
    }

    /**
     * What is known of a death: its damage source.
     */
    public record DeathContext(class_1282 damageSource) {}

    public interface DeathListener {
        void onDeath(class_3222 player, DeathContext context);
    }

    /**
     * lastDeath is the player's last recorded death, or null when there is none.
     */
    public interface RespawnListener {
        void onRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive, DeathContext lastDeath);
    }
}
