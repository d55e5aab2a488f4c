// Stand-in for Minecraft's ServerPlayNetworkHandler: sends a player's packets to its client, if it has one here.
package net.minecraft;

public class class_3244 {
    public class_3222 field_14140;
    /** The local client, or null for a remote player, whose client is not in this game. */
    public final class_310 client;

    public class_3244(class_310 client) {
        this.client = client;
    }

    public void method_14364(class_2749 packet) {
        if (client != null) {
            client.networkHandler.method_11122(packet);
        }
    }
}
