/*
 * On the client, stops a held item with the class_9334.field_50075 component from being used when
 * HungerClientState.canConsume rejects the player, by cancelling method_7836 with
 * class_1269.field_5811. A null world, a world where method_8608 is false, or a stack without that
 * component falls through to the normal use logic.
 */
package calmetra.craft.Hunger.mixin.client;

import calmetra.craft.Hunger.client.HungerClientState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1792.class)
public class ItemClientMixin {
	@Inject(method = "method_7836", at = @At("HEAD"), cancellable = true)
	private void calmetra$onUse(class_1937 world, class_1657 user, class_1268 hand, CallbackInfoReturnable<class_1269> info) {
		// The check that follows runs only where method_8608 reports true; a null world is skipped
		// first, so the call never runs on null.
		if (world == null || !world.method_8608()) {
			return;
		}

		class_1799 stack = user.method_5998(hand);
		if (stack.method_58694(class_9334.field_50075) == null) {
			return;
		}

		if (!HungerClientState.canConsume(user)) {
			// Setting a return value on a cancellable HEAD injection ends method_7836 here, so the
			// item's own use code is skipped for this call.
			info.setReturnValue(class_1269.field_5811);
		}
	}
}
