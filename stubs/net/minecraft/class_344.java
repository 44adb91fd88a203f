/* Stand-in for Minecraft's textured button (class_344, not served here): a left click presses it, with the click sound. */
package net.minecraft;

import java.util.function.Consumer;

/**
 * Any left click presses it; Minecraft also checks the click position and whether the widget is
 * active and visible.
 */
public class class_344 {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final class_8666 textures;
    private final Consumer<class_344> onPress;

    public class_344(int x, int y, int width, int height, class_8666 textures, Consumer<class_344> onPress, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.textures = textures;
        this.onPress = onPress;
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!method_25351(click.comp_4800())) return false;
        method_25354(class_310.method_1551().method_1483());
        onPress.accept(this);
        return true;
    }

    protected boolean method_25351(class_11910 input) {
        return input.comp_4801() == 0;
    }

    public void method_25354(class_1144 soundManager) {
        soundManager.play("ui.button.click");
    }
}
