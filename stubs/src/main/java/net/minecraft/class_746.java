// Stand-in for Minecraft's ClientPlayerEntity: the local player as the client sees it.
package net.minecraft;

public class class_746 extends class_1657 {
    public class_746(class_1937 world, String name) {
        super(world, name);
    }

    /** Whether the player may start sprinting: here only the hunger check. */
    public boolean method_74047(boolean allowTouchingWater) {
        return method_7344().method_75882();
    }
}
