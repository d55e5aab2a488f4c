/*
 * Replaces the result of class_746's method_74047 with HungerClientState.canSprint for the same
 * player, on the client.
 */
package calmetra.craft.Hunger.mixin.client;

import calmetra.craft.Hunger.client.HungerClientState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public class PlayerEntityClientMixin {
	@Inject(method = "method_74047", at = @At("HEAD"), cancellable = true)
	private void calmetra$canSprint(boolean allowTouchingWater, CallbackInfoReturnable<Boolean> info) {
		// A return value is set on every call, so the original method body never runs and its
		// allowTouchingWater argument is ignored; the cast through Object is needed because the
		// mixin class is not declared as a class_746.
		info.setReturnValue(HungerClientState.canSprint((class_746)(Object)this));
	}
}
