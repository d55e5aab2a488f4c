/*
 * Holds the hunger tuning values with defaults and overwrites them from a JSON object, passing
 * each field's current value as the fallback for its key. Fractional settings are rounded to
 * multiples of one eighth, then raised to a floor or clamped into a range. Integer counts and
 * timers are kept at least 1, except hungerEffectDepletion, which may be 0. A null root leaves
 * every field unchanged.
 */
package calmetra.craft.Hunger.system;

import com.google.gson.JsonObject;

import net.minecraft.class_3518;

public final class HungerConfig {
    public boolean enableFeature = true;
    public double maximumHungerPoints = 20.0D;
    public int hungerDepletionAmount = 1;
    public int pendingHungerTimer = 10;
    public double pendingHungerPointsMultiplier = 1.0D;
    public double maximumHungerSurplusPoints = 0.25D;
    public double hungerExhaustionThreshold = 0.25D;
    public int blockTravelingDepletionThreshold = 150;
    public int breakingDepletionThreshold = 128;
    public int timeDepletionThreshold = 10080;
    public int hungerEffectDepletion = 1;
    public int hungerEffectDepletionTimer = 100;
    public double respawnHungerPercent = 50.0D;

    public void update(JsonObject root) {
        if (root == null) {
            return;
        }

        this.enableFeature = class_3518.method_15258(root, "enableFeature", this.enableFeature);
        // Example: 20.06 gives round(160.48) / 8 = 160 / 8 = 20.0; a non-finite value snaps to 0,
        // and the next line raises it to 0.125.
        this.maximumHungerPoints = snapToStep(class_3518.method_34915(root, "maximumHungerPoints", this.maximumHungerPoints));
        this.maximumHungerPoints = Math.max(0.125D, this.maximumHungerPoints);
        this.hungerDepletionAmount = Math.max(1, class_3518.method_15282(root, "hungerDepletionAmount", this.hungerDepletionAmount));
        this.pendingHungerTimer = Math.max(1, class_3518.method_15282(root, "pendingHungerTimer", this.pendingHungerTimer));
        this.pendingHungerPointsMultiplier = snapToStep(class_3518.method_34915(root, "pendingHungerPointsMultiplier", this.pendingHungerPointsMultiplier));
        this.pendingHungerPointsMultiplier = Math.max(0.125D, this.pendingHungerPointsMultiplier);
        // Snapped first, then clamped: 0.9 snaps to 0.875 and clamps to 0.8, while 0.1 snaps to
        // 0.125 and clamps to 0.2.
        this.maximumHungerSurplusPoints = clampToRange(snapToStep(class_3518.method_34915(root, "maximumHungerSurplusPoints", this.maximumHungerSurplusPoints)), 0.2D, 0.8D);
        // The bounds 0.1 and 0.9 are not eighths, so a clamped result can lie off the one-eighth
        // grid, for example 0.95 snaps to 1.0 and clamps to 0.9.
        this.hungerExhaustionThreshold = clampToRange(snapToStep(class_3518.method_34915(root, "hungerExhaustionThreshold", this.hungerExhaustionThreshold)), 0.1D, 0.9D);
        this.blockTravelingDepletionThreshold = Math.max(1, class_3518.method_15282(root, "blockTravelingDepletionThreshold", this.blockTravelingDepletionThreshold));
        this.breakingDepletionThreshold = Math.max(1, class_3518.method_15282(root, "breakingDepletionThreshold", this.breakingDepletionThreshold));
        this.timeDepletionThreshold = Math.max(1, class_3518.method_15282(root, "timeDepletionThreshold", this.timeDepletionThreshold));
        // Zero is allowed here, unlike the other integer settings, which are floored at 1.
        this.hungerEffectDepletion = Math.max(0, class_3518.method_15282(root, "hungerEffectDepletion", this.hungerEffectDepletion));
        this.hungerEffectDepletionTimer = Math.max(1, class_3518.method_15282(root, "hungerEffectDepletionTimer", this.hungerEffectDepletionTimer));
        // Clamped to 0–100 without snapping; NaN or infinity becomes 0.
        this.respawnHungerPercent = clampPercent(class_3518.method_34915(root, "respawnHungerPercent", this.respawnHungerPercent));
    }

    public boolean isFeatureEnabled() {
        return this.enableFeature;
    }

    /**
     * Math.round rounds halves upward, so 0.0625 becomes round(0.5) / 8 = 1 / 8 = 0.125.
     */
    private static double snapToStep(double value) {
        if (!Double.isFinite(value)) {
            return 0.0D;
        }
        return Math.round(value * 8.0D) / 8.0D;
    }

    /**
     * The upper bound is applied last, so it wins if min were ever greater than max.
     */
    private static double clampToRange(double value, double min, double max) {
        return Math.min(max, Math.max(min, value));
    }

    private static double clampPercent(double value) {
        if (!Double.isFinite(value)) {
            return 0.0D;
        }
        return Math.min(100.0D, Math.max(0.0D, value));
    }
}
