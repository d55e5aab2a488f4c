/*
 * Client entry point that registers the hunger sync receiver and connection handlers through
 * HungerClientNetworking, then logs completion.
 */
package calmetra.craft.Hunger;

import calmetra.craft.Hunger.client.HungerClientNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class CalmetraCraftHungerClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        HungerClientNetworking.registerClient();
        CalmetraCraftHunger.debugInfo("Client networking initialized.");
    }
}
