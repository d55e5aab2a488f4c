/*
 * Overrides class_1657.method_7332 for class_3222 players: when HungerFeature exists and
 * canConsume(player, ignoreHunger) is false the method returns false; otherwise the original check
 * runs unchanged.
 */
package calmetra.craft.Hunger.mixin;

import calmetra.craft.Hunger.system.HungerFeature;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class PlayerEntityMixin {
    @Inject(method = "method_7332", at = @At("HEAD"), cancellable = true)
    private void calmetra$canConsume(boolean ignoreHunger, CallbackInfoReturnable<Boolean> cir) {
        // Other class_1657 instances, and any player before the feature is constructed, keep the
        // original result.
        if ((Object)this instanceof class_3222 player) {
            HungerFeature feature = HungerFeature.getInstance();
            if (feature == null) {
                return;
            }
            if (!feature.canConsume(player, ignoreHunger)) {
                cir.setReturnValue(false);
            }
        }
    }
}
