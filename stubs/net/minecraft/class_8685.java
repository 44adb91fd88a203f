/* Stand-in for Minecraft's skin textures (class_8685, not served here): body, cape, elytra, model, secure. */
package net.minecraft;

public record class_8685(class_12079.class_12081 comp_1626, class_12079.class_12081 comp_1627,
                         class_12079.class_12081 comp_1628, class_7920 comp_1629, boolean comp_1630) {
}
