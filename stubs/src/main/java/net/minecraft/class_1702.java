// Stand-in for Minecraft's HungerManager: food level, saturation and exhaustion, and natural regeneration.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;
    private float exhaustion;
    private int foodTickTimer;

    public void method_7579(class_4174 food) {
        method_59684(food.comp_2491(), food.comp_2492());
    }

    public void method_7585(int nutrition, float saturationModifier) {
        method_59684(nutrition, nutrition * saturationModifier * 2.0f);
    }

    public void method_59684(int nutrition, float saturation) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + nutrition));
        saturationLevel = Math.max(0.0f, Math.min(foodLevel, saturationLevel + saturation));
    }

    public void method_7580(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void method_7581(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }

    public void method_7583(float amount) {
        exhaustion = Math.min(40.0f, exhaustion + amount);
    }

    public int method_7586() {
        return foodLevel;
    }

    public float method_7589() {
        return saturationLevel;
    }

    public boolean method_7587() {
        return foodLevel < 20;
    }

    public boolean method_75882() {
        return foodLevel > 6;
    }

    /** One tick: spends exhaustion, then heals a hurt player 1 every 80 ticks while food is 18 or more. */
    public void method_7588(class_3222 player) {
        if (exhaustion > 4.0f) {
            exhaustion -= 4.0f;
            if (saturationLevel > 0.0f) {
                saturationLevel = Math.max(0.0f, saturationLevel - 1.0f);
            } else {
                foodLevel = Math.max(0, foodLevel - 1);
            }
        }
        // Only slow healing happens here; Minecraft's HungerManager also heals fast at full food
        // with saturation left and starves at zero food.
        if (foodLevel >= 18 && player.method_6032() < player.method_6063()) {
            if (++foodTickTimer >= 80) {
                player.method_6025(1.0f);
                method_7583(6.0f);
                foodTickTimer = 0;
            }
        } else {
            foodTickTimer = 0;
        }
    }
}
