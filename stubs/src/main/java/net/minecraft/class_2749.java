// Stand-in for Minecraft's HealthUpdateS2CPacket: health, food level and saturation.
package net.minecraft;

public record class_2749(float health, int food, float saturation) {
}
