/* Stand-in for Minecraft's asset info (class_12079, not served here): a texture asset named by an id. */
package net.minecraft;

public interface class_12079 {
    interface class_12081 extends class_12079 {
        class_2960 id();
    }

    record class_12080(class_2960 id, class_2960 texturePath) implements class_12081 {
    }
}
