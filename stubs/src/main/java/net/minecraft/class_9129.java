// Stand-in for Minecraft's RegistryByteBuf: a byte buffer written by one side and read by the other.
package net.minecraft;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class class_9129 {
    private final ByteBuffer buffer;

    public class_9129() {
        this.buffer = ByteBuffer.allocate(1024);
    }

    public class_9129(byte[] bytes) {
        this.buffer = ByteBuffer.wrap(bytes);
    }

    public void writeInt(int value) {
        buffer.putInt(value);
    }

    public int readInt() {
        return buffer.getInt();
    }

    public byte[] bytes() {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
