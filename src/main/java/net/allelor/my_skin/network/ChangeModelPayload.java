/*
 * Sends the chosen model on C2S_CHANGE_MODEL as a single boolean, which is true only for
 * field_41122.
 */
package net.allelor.my_skin.network;

import net.minecraft.class_2540;
import net.minecraft.class_7920;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record ChangeModelPayload(class_7920 model) implements class_8710 {
    public static final class_8710.class_9154<ChangeModelPayload> ID =
            new class_8710.class_9154<>(ModPackets.C2S_CHANGE_MODEL);

    public static final class_9139<class_2540, ChangeModelPayload> CODEC =
            class_9139.method_56438(
                    (v, buf) -> buf.method_52964(v.model() == class_7920.field_41122),
                    buf -> new ChangeModelPayload(buf.readBoolean()
                            ? class_7920.field_41122
                            : class_7920.field_41123)
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
