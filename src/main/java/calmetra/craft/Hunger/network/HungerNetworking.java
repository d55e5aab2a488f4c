/*
 * Registers the server-to-client hunger sync payload type and sends a player the current and
 * pending points from PlayerHungerData, together with the maximum and sprint threshold the caller
 * supplies.
 */
package calmetra.craft.Hunger.network;

import calmetra.craft.Hunger.CalmetraCraftHunger;
import calmetra.craft.Hunger.system.PlayerHungerData;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class HungerNetworking {
    private HungerNetworking() {
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(HungerSyncPayload.ID, HungerSyncPayload.CODEC);
        CalmetraCraftHunger.debugInfo("Registered hunger sync payload channel {}.", HungerSyncPayload.ID);
    }

    public static void sendHungerSync(class_3222 player, PlayerHungerData data, int maxHunger, int sprintThreshold) {
        if (player == null || data == null) {
            return;
        }
        // Clients that cannot receive this channel are skipped silently, so nothing is sent to
        // them.
        if (!ServerPlayNetworking.canSend(player, HungerSyncPayload.ID)) {
            return;
        }
        // The constructor argument order must match the record's field order, which is also the
        // order the codec writes.
        ServerPlayNetworking.send(player, new HungerSyncPayload(data.currentHungerPoints, data.pendingHungerPoints, maxHunger, sprintThreshold));
    }
}
