/* Stand-in for Minecraft's player list entry (class_640, not served here); every player has the default skin. */
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    private Supplier<class_8685> field_45607;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return profile;
    }

    public class_8685 method_52810() {
        if (field_45607 == null) {
            class_8685 textures = new class_8685(new class_12079.class_12080(class_2960.method_60655("minecraft", "entity/player/wide/steve"), null),
                    null, null, class_7920.field_41123, false);
            field_45607 = () -> textures;
        }
        return field_45607.get();
    }
}
