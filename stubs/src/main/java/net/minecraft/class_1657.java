// Stand-in for Minecraft's PlayerEntity: a hunger manager, the stack in hand, and the eating check.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_1657 extends class_1309 {
    private final class_1702 hungerManager = new class_1702();
    private class_1799 mainHand = new class_1799(null, 0);
    public boolean spectator;

    /** As on an offline-mode server, the UUID follows from the name. */
    public class_1657(class_1937 world, String name) {
        super(world, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    public boolean method_7332(boolean ignoreHunger) {
        return ignoreHunger || hungerManager.method_7587();
    }

    public boolean method_7325() {
        return spectator;
    }

    public class_1799 method_5998(class_1268 hand) {
        return mainHand;
    }

    /** Takes one of the item in hand and uses it. */
    public class_1269 use(class_1792 item) {
        mainHand = new class_1799(item, 1);
        return item.method_7836(method_73183(), this, class_1268.MAIN_HAND);
    }
}
