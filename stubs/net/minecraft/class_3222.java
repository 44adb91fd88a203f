/* Stand-in for Minecraft's server player (class_3222, not served here). */
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer server;
    /** What the server sent to this player when its client is elsewhere; null for this client's own player. */
    public final List<class_8710> received;

    public class_3222(MinecraftServer server, GameProfile profile, boolean local) {
        super(profile);
        this.server = server;
        this.received = local ? null : new CopyOnWriteArrayList<>();
    }
}
