/* Stand-in for Minecraft's player screen handler (class_1723, not served here). */
package net.minecraft;

public class class_1723 {
}
