/*
 * Gates eating for class_3222 users when the world's method_8608() is false: use of a stack
 * carrying the class_9334.field_50075 component is refused when HungerFeature.canConsume says no,
 * and finishing use marks the player in ConsumingPlayerTracker for the duration of method_7861 so
 * HungerManagerMixin's eat hook knows who ate.
 */
package calmetra.craft.Hunger.mixin;

import calmetra.craft.Hunger.system.HungerFeature;
import calmetra.craft.Hunger.util.ConsumingPlayerTracker;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1792.class)
public class ItemMixin {
    @Inject(method = "method_7836",
            at = @At("HEAD"),
            cancellable = true)
    private void calmetra$onUse(class_1937 world, class_1657 user, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        if (world == null || world.method_8608()) {
            return;
        }
        if (user instanceof class_3222 player) {
            class_1799 stack = player.method_5998(hand);
            // Stacks without that component are not gated here and proceed to the original method.
            if (stack.method_58694(class_9334.field_50075) == null) {
                return;
            }
            HungerFeature feature = HungerFeature.getInstance();
            if (feature != null && !feature.canConsume(player, false)) {
                // Setting a return value skips the original method, so its use logic does not run.
                cir.setReturnValue(class_1269.field_5811);
            }
        }
    }

    @Inject(method = "method_7861",
            at = @At("HEAD"),
            cancellable = true)
    private void calmetra$onFinishUsingStart(class_1799 stack, class_1937 world, class_1309 user, CallbackInfoReturnable<class_1799> cir) {
        // Cleared first so a mark left by an earlier call cannot attach this item's food to the
        // wrong player.
        ConsumingPlayerTracker.clear();
        if (world == null || world.method_8608()) {
            return;
        }
        if (user instanceof class_3222 player) {
            HungerFeature feature = HungerFeature.getInstance();
            if (feature != null && stack.method_58694(class_9334.field_50075) != null && !feature.canConsume(player, false)) {
                // This skips the original method and hands back the input stack as it was.
                cir.setReturnValue(stack);
                return;
            }
            ConsumingPlayerTracker.mark(player);
        }
    }

    @Inject(method = "method_7861",
            at = @At("RETURN"))
    private void calmetra$onFinishUsingEnd(class_1799 stack, class_1937 world, class_1309 user, CallbackInfoReturnable<class_1799> cir) {
        ConsumingPlayerTracker.clear();
    }
}
