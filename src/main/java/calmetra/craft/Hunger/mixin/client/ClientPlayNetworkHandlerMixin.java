/*
 * Opens a window with HungerFeature.beginVanillaSync when class_634's method_11122 starts handling
 * a class_2749 packet, and closes it with HungerFeature.endVanillaSync when the method returns, on
 * the client only.
 */
package calmetra.craft.Hunger.mixin.client;

import calmetra.craft.Hunger.system.HungerFeature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2749;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {
	@Inject(method = "method_11122", at = @At("HEAD"))
	private void calmetra$allowHungerPacket(class_2749 packet, CallbackInfo info) {
		HungerFeature.beginVanillaSync();
	}

	/**
	 * Runs before each return of method_11122, so every begin from the HEAD injection is paired
	 * with an end for the same packet.
	 */
	@Inject(method = "method_11122", at = @At("RETURN"))
	private void calmetra$endHungerPacket(class_2749 packet, CallbackInfo info) {
		HungerFeature.endVanillaSync();
	}
}
