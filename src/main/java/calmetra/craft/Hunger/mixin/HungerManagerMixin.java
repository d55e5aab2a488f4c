/*
 * Replaces the hunger updates of class_1702 with HungerFeature unless
 * HungerFeature.isVanillaSync() is true: the eat hook forwards food to the feature for the player
 * that ItemMixin marked in ConsumingPlayerTracker, the other setters and adders are cancelled
 * outright, and method_7588 records its player in a thread-local so the argument hook on
 * method_6025 can report regeneration amounts to the feature. When isVanillaSync() is true every
 * hook lets the original code run.
 */
package calmetra.craft.Hunger.mixin;

import calmetra.craft.Hunger.system.HungerFeature;
import calmetra.craft.Hunger.util.ConsumingPlayerTracker;

import net.minecraft.class_1702;
import net.minecraft.class_3222;
import net.minecraft.class_4174;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1702.class)
public class HungerManagerMixin {
    // Player whose hunger is being updated on this thread, used by the regen hook.
    private static final ThreadLocal<class_3222> UPDATE_PLAYER = new ThreadLocal<>();

    @Inject(method = "method_7579", at = @At("HEAD"), cancellable = true)
    private void calmetra$onEat(class_4174 foodComponent, CallbackInfo ci) {
        if (HungerFeature.isVanillaSync()) {
            return;
        }
        // With no food component there is nothing to forward; the tracker is still cleared so a
        // stale marked player cannot be credited later.
        if (foodComponent == null) {
            ConsumingPlayerTracker.clear();
            ci.cancel();
            return;
        }
        class_3222 player = ConsumingPlayerTracker.current();
        if (player != null) {
            HungerFeature feature = HungerFeature.getInstance();
            if (feature != null) {
                feature.onFoodConsumed(player, foodComponent);
            }
        }
        // The original eat logic is cancelled on this path even when no player was marked or the
        // feature is missing, so the original hunger values never change here.
        ConsumingPlayerTracker.clear();
        ci.cancel();
    }

    @Inject(method = "method_7585", at = @At("HEAD"), cancellable = true)
    private void calmetra$onAdd(int hunger, float saturationModifier, CallbackInfo ci) {
        if (!HungerFeature.isVanillaSync()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_59684", at = @At("HEAD"), cancellable = true)
    private void calmetra$onAddInternal(int nutrition, float saturation, CallbackInfo ci) {
        if (!HungerFeature.isVanillaSync()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_7580", at = @At("HEAD"), cancellable = true)
    private void calmetra$onSetFoodLevel(int foodLevel, CallbackInfo ci) {
        if (!HungerFeature.isVanillaSync()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_7581", at = @At("HEAD"), cancellable = true)
    private void calmetra$onSetSaturationLevel(float saturationLevel, CallbackInfo ci) {
        if (!HungerFeature.isVanillaSync()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_7583", at = @At("HEAD"), cancellable = true)
    private void calmetra$onAddExhaustion(float amount, CallbackInfo ci) {
        if (!HungerFeature.isVanillaSync()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_7588", at = @At("HEAD"))
    private void calmetra$onUpdateStart(class_3222 player, CallbackInfo ci) {
        // Set at HEAD and removed at RETURN so the ModifyArg hook below sees the player only while
        // this update runs on the same thread.
        UPDATE_PLAYER.set(player);
    }

    @Inject(method = "method_7588", at = @At("RETURN"))
    private void calmetra$onUpdateEnd(class_3222 player, CallbackInfo ci) {
        UPDATE_PLAYER.remove();
    }

    @ModifyArg(method = "method_7588",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_3222;method_6025(F)V"),
            index = 0)
    private float calmetra$onNaturalRegen(float amount) {
        if (HungerFeature.isVanillaSync()) {
            return amount;
        }
        class_3222 player = UPDATE_PLAYER.get();
        if (player == null) {
            return amount;
        }
        HungerFeature feature = HungerFeature.getInstance();
        if (feature != null) {
            feature.onNaturalRegen(player, amount);
        }
        // The amount is returned unchanged, so the regeneration itself still happens; the feature
        // is only informed of it.
        return amount;
    }
}
