/*
 * Holds one player's hunger bookkeeping: point counters, pending amounts and timers, activity
 * tallies, last synced values, and a last known horizontal position. toJson writes the counters
 * along with the current unit scale. fromJson reads them back and converts the point fields from
 * an older scale through scaleValue. The lastSynced fields and the position are never written by
 * toJson, so a loaded object always starts with them at -1 and with no position.
 */
package calmetra.craft.Hunger.system;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.class_3518;

public final class PlayerHungerData {
    /**
     * Number of internal points per unit; it is written into every save so that loaded point
     * values can be rescaled if the scale changes.
     */
    private static final int HUNGER_UNIT_SCALE = 8;

    private final UUID playerId;
    public int currentHungerPoints = 0;
    public int pendingHungerPoints = 0;
    public int pendingTimer = 0;
    public int queuedHungerDepletionPoints = 0;
    public int pendingUnchangedTicks = 0;
    public int lastObservedPendingHungerPoints = 0;
    public double travelDistance = 0.0D;
    public int blocksBroken = 0;
    public int timeDepletionTicks = 0;
    public int hungerEffectTicks = 0;
    public int lastSyncedFoodLevel = -1;
    public int lastSyncedCurrentPoints = -1;
    public int lastSyncedPendingPoints = -1;
    public int lastSyncedMaxPoints = -1;
    public double healingRemainder = 0.0D;
    /**
     * NaN marks that no position is known; hasPosition must use isNaN because NaN never equals
     * itself, so an equality test against Double.NaN would always be false.
     */
    private double lastX = Double.NaN;
    private double lastZ = Double.NaN;

    public PlayerHungerData(UUID playerId) {
        this.playerId = playerId;
    }

    public UUID getPlayerId() {
        return this.playerId;
    }

    public boolean hasPosition() {
        return !Double.isNaN(this.lastX) && !Double.isNaN(this.lastZ);
    }

    public double getLastX() {
        return this.lastX;
    }

    public double getLastZ() {
        return this.lastZ;
    }

    public void markPosition(double x, double z) {
        this.lastX = x;
        this.lastZ = z;
    }

    /**
     * Resets both coordinates to NaN, so hasPosition returns false until markPosition runs again.
     */
    public void clearPosition() {
        this.lastX = Double.NaN;
        this.lastZ = Double.NaN;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("hungerUnitScale", HUNGER_UNIT_SCALE);
        json.addProperty("currentHungerPoints", this.currentHungerPoints);
        json.addProperty("pendingHungerPoints", this.pendingHungerPoints);
        json.addProperty("pendingTimer", this.pendingTimer);
        json.addProperty("queuedHungerDepletionPoints", this.queuedHungerDepletionPoints);
        json.addProperty("pendingUnchangedTicks", this.pendingUnchangedTicks);
        json.addProperty("lastObservedPendingHungerPoints", this.lastObservedPendingHungerPoints);
        json.addProperty("travelDistance", this.travelDistance);
        json.addProperty("blocksBroken", this.blocksBroken);
        json.addProperty("timeDepletionTicks", this.timeDepletionTicks);
        json.addProperty("hungerEffectTicks", this.hungerEffectTicks);
        json.addProperty("healingRemainder", this.healingRemainder);
        return json;
    }

    public static PlayerHungerData fromJson(UUID uuid, JsonObject json) {
        PlayerHungerData data = new PlayerHungerData(uuid);
        // Clamped to at least 1 so that a zero or negative stored scale cannot cause a division by
        // zero in scaleValue.
        int sourceScale = Math.max(1, class_3518.method_15282(json, "hungerUnitScale", 1));
        // Each read passes the field's freshly constructed value as the third argument, so a
        // missing key leaves that default in place.
        data.currentHungerPoints = class_3518.method_15282(json, "currentHungerPoints", data.currentHungerPoints);
        data.pendingHungerPoints = class_3518.method_15282(json, "pendingHungerPoints", data.pendingHungerPoints);
        data.pendingTimer = class_3518.method_15282(json, "pendingTimer", data.pendingTimer);
        data.queuedHungerDepletionPoints = class_3518.method_15282(
            json,
            "queuedHungerDepletionPoints",
            data.queuedHungerDepletionPoints
        );
        data.pendingUnchangedTicks = class_3518.method_15282(json, "pendingUnchangedTicks", data.pendingUnchangedTicks);
        data.lastObservedPendingHungerPoints = class_3518.method_15282(
            json,
            "lastObservedPendingHungerPoints",
            data.lastObservedPendingHungerPoints
        );
        data.travelDistance = class_3518.method_34915(json, "travelDistance", data.travelDistance);
        data.blocksBroken = class_3518.method_15282(json, "blocksBroken", data.blocksBroken);
        data.timeDepletionTicks = class_3518.method_15282(json, "timeDepletionTicks", data.timeDepletionTicks);
        data.hungerEffectTicks = class_3518.method_15282(json, "hungerEffectTicks", data.hungerEffectTicks);
        data.healingRemainder = class_3518.method_34915(json, "healingRemainder", data.healingRemainder);
        // Saves without a scale field are read as scale 1 and converted to the current unit scale.
        if (sourceScale != HUNGER_UNIT_SCALE) {
            // Only the four point fields are rescaled; timers, tick counts, distance, blocksBroken
            // and healingRemainder are kept as stored. Example: a scale-1 save with
            // currentHungerPoints 3 loads as 24.
            data.currentHungerPoints = scaleValue(data.currentHungerPoints, sourceScale, HUNGER_UNIT_SCALE);
            data.pendingHungerPoints = scaleValue(data.pendingHungerPoints, sourceScale, HUNGER_UNIT_SCALE);
            data.queuedHungerDepletionPoints = scaleValue(data.queuedHungerDepletionPoints, sourceScale, HUNGER_UNIT_SCALE);
            data.lastObservedPendingHungerPoints = scaleValue(
                data.lastObservedPendingHungerPoints,
                sourceScale,
                HUNGER_UNIT_SCALE
            );
        }
        return data;
    }

    private static int scaleValue(int value, int sourceScale, int targetScale) {
        // The product is formed in double, so value * targetScale cannot overflow int before the
        // division. Math.round returns a long, which the checks below clamp into int range.
        // Example: value 5, source 16, target 8 gives 2.5, which rounds to 3.
        long scaled = Math.round((double) value * targetScale / sourceScale);
        if (scaled > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (scaled < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) scaled;
    }
}
