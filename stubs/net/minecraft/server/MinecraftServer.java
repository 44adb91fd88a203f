/* Stand-in for Minecraft's server (not served here): the integrated one, on the client's task thread. */
package net.minecraft.server;

import java.util.concurrent.Executor;

import net.minecraft.class_3324;

public class MinecraftServer {
    private final Executor thread;
    private final class_3324 playerManager = new class_3324();

    public MinecraftServer(Executor thread) {
        this.thread = thread;
    }

    public void execute(Runnable task) {
        thread.execute(task);
    }

    public class_3324 method_3760() {
        return playerManager;
    }
}
