/* Stand-in for Minecraft's sound manager (class_1144, not served here): records the sounds played. */
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_1144 {
    public final List<String> played = new CopyOnWriteArrayList<>();

    public void play(String sound) {
        played.add(sound);
    }
}
