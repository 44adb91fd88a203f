/*
 * Carries raw skin bytes from client to server on C2S_UPLOAD_SKIN. They are encoded as an int
 * length followed by the bytes, and no UUID is written.
 */
package net.allelor.my_skin.network;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record UploadSkinPayload(byte[] data) implements class_8710 {

    public static final class_8710.class_9154<UploadSkinPayload> ID =
            new class_8710.class_9154<>(ModPackets.C2S_UPLOAD_SKIN);

    public static final class_9139<class_2540, UploadSkinPayload> CODEC =
            class_9139.method_56438(
                    (value, buf) -> {
                        buf.method_53002(value.data().length);
                        buf.method_52983(value.data());
                    },
                    buf -> {
                        int len = buf.readInt();
                        // Before the array is created, the length is bounded by what the buffer
                        // still holds. For example, 64 with 16 readable bytes throws, and so does
                        // any negative length.
                        if (len < 0 || len > buf.readableBytes()) throw new IndexOutOfBoundsException("Bad length " + len);
                        byte[] data = new byte[len];
                        buf.method_52979(data);
                        return new UploadSkinPayload(data);
                    }
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
