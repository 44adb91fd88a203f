/*
 * Pairs a UUID with a model on S2C_MODEL_DATA. The model goes out as one boolean after the UUID,
 * true for field_41122, so only two models survive the round trip. Anything else decodes as
 * field_41123.
 */
package net.allelor.my_skin.network;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_7920;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record ModelDataPayload(UUID uuid, class_7920 model) implements class_8710 {
    public static final class_8710.class_9154<ModelDataPayload> ID =
            new class_8710.class_9154<>(ModPackets.S2C_MODEL_DATA);
    public static final class_9139<class_2540, ModelDataPayload> CODEC =
            class_9139.method_56438(
                    (v, buf) -> { buf.method_10797(v.uuid()); buf.method_52964(v.model() == class_7920.field_41122); },
                    buf -> new ModelDataPayload(buf.method_10790(),
                            buf.readBoolean() ? class_7920.field_41122 : class_7920.field_41123)
            );
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
