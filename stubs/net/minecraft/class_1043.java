/* Stand-in for Minecraft's image-backed texture (class_1043, not served here). */
package net.minecraft;

import java.util.function.Supplier;

public record class_1043(Supplier<String> name, class_1011 image) {
}
