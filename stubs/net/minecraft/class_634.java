/* Stand-in for Minecraft's client network handler (class_634, not served here): the client's player list. */
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class class_634 {
    public final Map<UUID, class_640> entries = Collections.synchronizedMap(new LinkedHashMap<>());

    public class_640 method_2871(UUID uuid) {
        return entries.get(uuid);
    }

    public void add(GameProfile profile) {
        entries.putIfAbsent(profile.id(), new class_640(profile));
    }
}
