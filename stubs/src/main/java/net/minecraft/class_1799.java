// Stand-in for Minecraft's ItemStack: an item (null when empty) and a count.
package net.minecraft;

public class class_1799 {
    public final class_1792 item;
    public int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** The component of that type, or null; the only component here is FOOD. */
    public class_4174 method_58694(String type) {
        return item != null && type.equals(class_9334.field_50075) ? item.food : null;
    }
}
