/*
 * Runs at the start of class_1297.method_5728 and cancels a request to turn sprinting on for a
 * class_3222 entity in a world whose method_8608() is false when HungerFeature refuses it; turning
 * sprinting off always goes through.
 */
package calmetra.craft.Hunger.mixin;

import calmetra.craft.Hunger.system.HungerFeature;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public class EntitySprintMixin {
    @Inject(method = "method_5728", at = @At("HEAD"), cancellable = true)
    private void calmetra$onSetSprinting(boolean sprinting, CallbackInfo ci) {
        if (!sprinting) {
            return;
        }
        class_1297 entity = (class_1297)(Object)this;
        class_1937 world = entity.method_73183();
        if (world != null && !world.method_8608() && entity instanceof class_3222 player) {
            // If HungerFeature has no instance yet, sprinting is left unrestricted.
            HungerFeature feature = HungerFeature.getInstance();
            if (feature != null && !feature.canSprint(player)) {
                ci.cancel();
            }
        }
    }
}
