// Stand-in for Minecraft's Item, with the few items the host offers: a food item is used, then finished.
package net.minecraft;

import java.util.Map;

public class class_1792 {
    public static final Map<String, class_1792> ITEMS = Map.of(
            "bread", new class_1792(new class_4174(5, 6.0f)),
            "apple", new class_1792(new class_4174(4, 2.4f)),
            "beef", new class_1792(new class_4174(8, 12.8f)),
            "stick", new class_1792(null));

    /** Null for an item that is not food. */
    public final class_4174 food;

    public class_1792(class_4174 food) {
        this.food = food;
    }

    /** Using food starts eating it when the player may eat; anything else has no use. */
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (food == null) {
            return class_1269.field_5811;
        }
        return user.method_7332(false) ? class_1269.CONSUME : class_1269.FAIL;
    }

    /** Finishing eats the food and takes one from the stack. */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (food != null && user instanceof class_1657 player) {
            player.method_7344().method_7579(food);
            stack.count--;
        }
        return stack;
    }
}
