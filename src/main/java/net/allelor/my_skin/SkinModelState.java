/*
 * Client-side model choices: a per-UUID map filled from server broadcasts, and a single local
 * override that toggle flips and reset clears. getModel returns null for a UUID that has no
 * broadcast yet.
 */
package net.allelor.my_skin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_7920;

public class SkinModelState {
    private static class_7920 localOverride = null;

    /**
     * MySkinClient writes this map only inside client.execute.
     */
    private static final Map<UUID, class_7920> modelMap = new HashMap<>();

    public static class_7920 getModel(UUID uuid) {
        return modelMap.get(uuid);
    }

    public static void setModel(UUID uuid, class_7920 model) {
        modelMap.put(uuid, model);
    }

    public static void removeModel(UUID uuid) {
        modelMap.remove(uuid);
    }
    public static class_7920 getLocalOverride() {
        return localOverride;
    }

    /**
     * Example: with no override and original equal to field_41122, the result is field_41123, and
     * the next call gives field_41122. Any other original gives field_41122 on the first call, and
     * after that original is ignored until reset.
     */
    public static class_7920 toggle(class_7920 original) {
        if (localOverride == null) {
            localOverride = (original == class_7920.field_41122) ? class_7920.field_41123 : class_7920.field_41122;
        } else {
            localOverride = (localOverride == class_7920.field_41122) ? class_7920.field_41123 : class_7920.field_41122;
        }
        return localOverride;
    }

    public static void reset() {
        localOverride = null;
    }
}
