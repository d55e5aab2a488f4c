// Stand-in for Minecraft's Entity: a name, a UUID, a world, a horizontal position and sprinting.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final class_1937 world;
    private final String name;
    private final UUID uuid;
    private boolean sprinting;
    private double x;
    private double z;
    public boolean riding;

    public class_1297(class_1937 world, String name, UUID uuid) {
        this.world = world;
        this.name = name;
        this.uuid = uuid;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean method_5624() {
        return sprinting;
    }

    public class_1937 method_73183() {
        return world;
    }

    public class_2561 method_5477() {
        return new class_2561(name);
    }

    public UUID method_5667() {
        return uuid;
    }

    public String method_5845() {
        return uuid.toString();
    }

    public boolean method_5805() {
        // Always true in this stub, unlike Minecraft's Entity, which stops reporting alive once
        // the entity is removed.
        return true;
    }

    public double method_23317() {
        return x;
    }

    public double method_23321() {
        return z;
    }

    public boolean method_5765() {
        return riding;
    }

    public void moveTo(double x, double z) {
        this.x = x;
        this.z = z;
    }
}
