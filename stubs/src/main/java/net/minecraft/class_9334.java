// Stand-in for Minecraft's DataComponentTypes: the FOOD component type.
package net.minecraft;

public final class class_9334 {
    public static final String field_50075 = "food";
}
