/* Stand-in for Minecraft's player inventory (class_1661, not served here). */
package net.minecraft;

public class class_1661 {
}
