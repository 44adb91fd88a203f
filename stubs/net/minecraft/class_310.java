/*
 * Stand-in for Minecraft's client (class_310, not served here): one task thread that the client and
 * its integrated server share, the texture and sound managers, this client's own player, and the
 * joining of players. Creating it starts the mods, as Fabric Loader does in the real client.
 */
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.impl.GameClassLoader;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static class_310 instance;
    private final ThreadPoolExecutor thread = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), task -> {
        Thread thread = new Thread(task, "Render thread");
        thread.setDaemon(true);
        return thread;
    });
    private final class_1060 textureManager = new class_1060();
    private final class_1144 soundManager = new class_1144();
    public final MinecraftServer server = new MinecraftServer(thread);
    public class_746 field_1724;

    public class_310() throws Exception {
        instance = this;
        GameClassLoader.invokeEntrypoints("main");
        GameClassLoader.invokeEntrypoints("client");
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void execute(Runnable task) {
        thread.execute(task);
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    /**
     * Joins a player (offline-mode UUID from the name) to the integrated server, either as this
     * client's own player or as one whose client is elsewhere, and waits until the join has run.
     */
    public class_3222 connect(String name, boolean local) throws Exception {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_3222 player = new class_3222(server, profile, local);
        execute(() -> {
            server.method_3760().method_14571().add(player);
            if (local) field_1724 = new class_746(profile, new class_634());
            if (field_1724 != null) {
                for (class_3222 online : server.method_3760().method_14571()) field_1724.field_3944.add(online.profile);
            }
            for (var listener : ServerPlayConnectionEvents.JOIN.listeners()) listener.onPlayReady(new class_3244(player), null, server);
            if (local) {
                for (var listener : ClientPlayConnectionEvents.JOIN.listeners()) listener.onPlayReady(field_1724.field_3944, null, this);
            }
        });
        waitIdle();
        return player;
    }

    /** Waits until an open file picker ("skin-picker") is answered and every task it led to has run. */
    public void waitIdle() throws Exception {
        boolean idle;
        do {
            idle = thread.submit(() -> thread.getQueue().isEmpty()).get();
            for (Thread picker : Thread.getAllStackTraces().keySet()) {
                if (picker.getName().equals("skin-picker")) {
                    picker.join();
                    idle = false;
                }
            }
        } while (!idle);
    }
}
