/* Stand-in for Minecraft's packet buffer (class_2540, not served here); Netty's ByteBuf does the byte work. */
package net.minecraft;

import java.util.UUID;

import io.netty.buffer.ByteBuf;

/**
 * Wraps a ByteBuf, whereas Minecraft's class_2540 itself extends ByteBuf; only the reads and
 * writes shown here exist.
 */
public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public class_2540 method_10797(UUID uuid) {
        buf.writeLong(uuid.getMostSignificantBits());
        buf.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(buf.readLong(), buf.readLong());
    }

    public class_2540 method_53002(int value) {
        buf.writeInt(value);
        return this;
    }

    public int readInt() {
        return buf.readInt();
    }

    public int readableBytes() {
        return buf.readableBytes();
    }

    public class_2540 method_52964(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public class_2540 method_52983(byte[] bytes) {
        buf.writeBytes(bytes);
        return this;
    }

    public class_2540 method_52979(byte[] bytes) {
        buf.readBytes(bytes);
        return this;
    }
}
