// Stand-in for Minecraft's StatusEffects, each with the name the host console uses.
package net.minecraft;

public enum class_1294 {
    field_5924("regeneration"), field_5914("health_boost"), field_5898("absorption"), field_5903("hunger");

    public final String name;

    class_1294(String name) {
        this.name = name;
    }
}
