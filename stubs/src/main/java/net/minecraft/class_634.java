// Stand-in for Minecraft's ClientPlayNetworkHandler: applies the server's health packet to the client player.
package net.minecraft;

public class class_634 {
    private final class_310 client;

    public class_634(class_310 client) {
        this.client = client;
    }

    public void method_11122(class_2749 packet) {
        client.player.setHealth(packet.health());
        client.player.method_7344().method_7580(packet.food());
        client.player.method_7344().method_7581(packet.saturation());
    }
}
