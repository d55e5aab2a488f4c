/*
 * Connects client connection events and the hunger sync packet to HungerClientState: joining or
 * leaving a server wipes the cached values, and each HungerSyncPayload copies its four numbers
 * into that state.
 */
package calmetra.craft.Hunger.client;

import calmetra.craft.Hunger.CalmetraCraftHunger;
import calmetra.craft.Hunger.network.HungerSyncPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public final class HungerClientNetworking {
    private HungerClientNetworking() {}

    public static void registerClient() {
        // Clearing on both join and disconnect keeps values from a previous server from gating
        // eating or sprinting before the first sync arrives.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            HungerClientState.clear();
            CalmetraCraftHunger.debugInfo("Client join detected; cleared hunger client state.");
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            HungerClientState.clear();
            CalmetraCraftHunger.debugInfo("Client disconnect detected; cleared hunger client state.");
        });

        // The update is handed to client().execute so the static fields are written on the client
        // thread, not the network thread that receives the payload.
        ClientPlayNetworking.registerGlobalReceiver(HungerSyncPayload.ID, (payload, context) ->
                context.client().execute(() -> HungerClientState.update(
                        payload.current(),
                        payload.pending(),
                        payload.max(),
                        payload.sprintThreshold()
                ))
        );

        CalmetraCraftHunger.debugInfo("Registered client hunger sync receiver for {}.", HungerSyncPayload.ID);
    }
}
