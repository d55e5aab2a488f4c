// Stand-in for Minecraft's MinecraftClient: the local client, on the game's one thread.
package net.minecraft;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public class class_310 {
    public class_1937 world;
    public class_746 player;
    public class_634 networkHandler;

    public void method_1514() {
        world = new class_1937(true);
    }

    public void execute(Runnable task) {
        // Runs the task at once; Minecraft queues tasks sent from other threads.
        task.run();
    }

    public void connect(String name) {
        player = new class_746(world, name);
        networkHandler = new class_634(this);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(networkHandler, null, this);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        player = null;
        networkHandler = null;
    }
}
