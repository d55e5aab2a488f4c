/*
 * Holds one player per thread: mark stores it, current reads it on that thread, and clear removes
 * it so it does not carry into later work.
 */
package calmetra.craft.Hunger.util;

import net.minecraft.class_3222;

public final class ConsumingPlayerTracker {
    private static final ThreadLocal<class_3222> CURRENT_PLAYER = new ThreadLocal<>();

    public static void mark(class_3222 player) {
        CURRENT_PLAYER.set(player);
    }

    public static class_3222 current() {
        return CURRENT_PLAYER.get();
    }

    public static void clear() {
        CURRENT_PLAYER.remove();
    }
}
