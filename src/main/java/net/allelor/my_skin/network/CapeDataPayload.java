/*
 * Carries a UUID and a byte array on the S2C_CAPE_DATA channel. The codec writes the UUID, then
 * the length as an int, then the raw bytes, and reads them back in that same order.
 */
package net.allelor.my_skin.network;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record CapeDataPayload(UUID uuid, byte[] data) implements class_8710 {

    public static final class_8710.class_9154<CapeDataPayload> ID = new class_8710.class_9154<>(ModPackets.S2C_CAPE_DATA);

    public static final class_9139<class_2540, CapeDataPayload> CODEC =
            class_9139.method_56438(
                    (value, buf) -> {
                        buf.method_10797(value.uuid());
                        // The length prefix tells the reader how many bytes follow.
                        buf.method_53002(value.data().length);
                        buf.method_52983(value.data());
                    },
                    buf -> {
                        UUID uuid = buf.method_10790();
                        int len = buf.readInt();
                        // The length is checked before the array is allocated. A length of 10 with
                        // only 4 readable bytes throws here, instead of allocating the array and
                        // reading past the end. A negative length also throws.
                        if (len < 0 || len > buf.readableBytes()) throw new IndexOutOfBoundsException("Bad length " + len);
                        byte[] data = new byte[len];
                        buf.method_52979(data);
                        return new CapeDataPayload(uuid, data);
                    }
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

}
