// Stand-in for Fabric API's ServerPlayNetworking: encodes a payload with its registered codec and hands
// the bytes to the player's client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ServerPlayNetworking {
    /** Only a client that registered a receiver for the id takes it. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return player.field_13987.client != null && ClientPlayNetworking.hasReceiver(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void send(class_3222 player, T payload) {
        class_8710.class_9154<T> id = (class_8710.class_9154<T>) payload.method_56479();
        class_9129 buf = new class_9129();
        PayloadTypeRegistry.playS2C().codec(id).encode(buf, payload);
        ClientPlayNetworking.receive(player.field_13987.client, id, buf.bytes());
    }
}
