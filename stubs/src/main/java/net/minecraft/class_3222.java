// Stand-in for Minecraft's ServerPlayerEntity: a player in the server world, with its network handler.
package net.minecraft;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987;

    public class_3222(class_1937 world, String name, class_3244 networkHandler) {
        super(world, name);
        this.field_13987 = networkHandler;
        networkHandler.field_14140 = this;
    }
}
