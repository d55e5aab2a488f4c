/*
 * Caches the last hunger numbers synced from the server and answers whether the local player may
 * eat or sprint; until data with a positive max arrives, both checks fall back to the player's own
 * method_7344() results.
 */
package calmetra.craft.Hunger.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;

@Environment(EnvType.CLIENT)
public final class HungerClientState {
    private static int current = 0;
    private static int pending = 0;
    private static int max = 0;
    private static int sprintThreshold = 0;
    private static boolean hasData = false;

    private HungerClientState() {}

    public static void update(int currentValue, int pendingValue, int maxValue, int sprintThresholdValue) {
        current = currentValue;
        pending = pendingValue;
        max = maxValue;
        sprintThreshold = sprintThresholdValue;
        // A max of 0 or less, as after clear(), marks the state as empty so the fallbacks apply.
        hasData = maxValue > 0;
    }

    public static boolean canConsume(class_1657 player) {
        if (!hasData || player == null) {
            return player != null && player.method_7344().method_7587();
        }
        // Pending is added to current, so with current 14, pending 6 and max 20 the sum 20 is not
        // below max and eating is refused.
        return (current + pending) < max;
    }

    public static boolean canSprint(class_1657 player) {
        if (!hasData || player == null) {
            return player != null && player.method_7344().method_75882();
        }
        return current > sprintThreshold;
    }

    public static void clear() {
        current = 0;
        pending = 0;
        max = 0;
        sprintThreshold = 0;
        hasData = false;
    }
}
