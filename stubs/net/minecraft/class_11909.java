/* Stand-in for Minecraft's mouse click (class_11909, not served here): the mouse input and the modifier bits (shift is 1). */
package net.minecraft;

public record class_11909(class_11910 comp_4800, int comp_4797) {
}
