/* Stand-in for Minecraft's player entity (class_1657, not served here): its profile, UUID and name. */
package net.minecraft;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class class_1657 {
    public final GameProfile profile;

    public class_1657(GameProfile profile) {
        this.profile = profile;
    }

    public UUID method_5667() {
        return profile.id();
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(profile.name());
    }
}
