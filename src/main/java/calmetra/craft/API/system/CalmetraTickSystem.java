/*
 * Lets code subscribe to the start or end of each server tick by Phase, so callers don't each hook
 * Fabric themselves. init adds one Fabric hook per phase, and each hook calls run. run looks up
 * the phase's list on every tick, so listeners registered before or after init are both called.
 */
package calmetra.craft.API.system;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public final class CalmetraTickSystem {
    public enum Phase { START, END }

    private static final Map<Phase, List<Consumer<MinecraftServer>>> LISTENERS = new EnumMap<>(Phase.class);
    private static boolean initialized = false;

    private CalmetraTickSystem() {}

    /**
     * Hooks Fabric's server tick start and end once; later calls do nothing.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        ServerTickEvents.START_SERVER_TICK.register(server -> run(Phase.START, server));
        ServerTickEvents.END_SERVER_TICK.register(server -> run(Phase.END, server));
    }

    /**
     * Listeners of a phase run in registration order.
     */
    public static void register(Phase phase, Consumer<MinecraftServer> listener) {
        // A phase's list is created on its first registration.
        LISTENERS.computeIfAbsent(phase, p -> new ArrayList<>()).add(listener);
    }

    private static void run(Phase phase, MinecraftServer server) {
        // A phase with no listeners yet falls back to an empty list, so nothing runs.
        LISTENERS.getOrDefault(phase, List.of()).forEach(listener -> listener.accept(server));
    }
}
