/*
 * Mod entry point: on initialization it starts the shared tick and death systems, registers the
 * hunger network payloads, then constructs HungerFeature, logging before and after through the
 * HUNGER-tagged debug channel.
 */
package calmetra.craft.Hunger;

import calmetra.craft.API.system.CalmetraDeathSystem;
import calmetra.craft.API.system.CalmetraInfoDebugSystem;
import calmetra.craft.API.system.CalmetraTickSystem;
import calmetra.craft.Hunger.network.HungerNetworking;
import calmetra.craft.Hunger.system.HungerFeature;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalmetraCraftHunger implements ModInitializer {
	public static final String MOD_ID = "calmetra-craft-hunger";
	private static final String LOG_SOURCE = "HUNGER";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		debugInfo("Initializing {}.", MOD_ID);
		CalmetraTickSystem.init();
		CalmetraDeathSystem.init();
		HungerNetworking.register();
		// The HungerFeature instance is not kept here; the mixins reach it through
		// HungerFeature.getInstance() and check that result for null.
		new HungerFeature();

		debugInfo("{} initialization complete.", MOD_ID);
	}

	/**
	 * Log lines go through CalmetraInfoDebugSystem tagged "HUNGER" and use SLF4J {} placeholders.
	 */
	public static void debugInfo(String message, Object... args) {
		CalmetraInfoDebugSystem.info(LOGGER, LOG_SOURCE, message, args);
	}
}
