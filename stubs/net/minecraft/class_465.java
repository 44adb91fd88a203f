/* Stand-in for Minecraft's handled screen (class_465, not served here): position and child widgets. */
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class class_465<T> {
    protected int field_2776;
    protected int field_2800;
    public final List<Object> children = new CopyOnWriteArrayList<>();

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
    }

    public void method_25426() {
    }

    protected <W> W method_37063(W widget) {
        children.add(widget);
        return widget;
    }

    protected void method_41843() {
        children.clear();
        method_25426();
    }
}
