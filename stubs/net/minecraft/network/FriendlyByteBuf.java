// Stand-in for Minecraft's FriendlyByteBuf, not the game: the reads and writes the mod's messages use, on a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) {
        this.buf = buf;
    }

    public void writeInt(int v) { buf.writeInt(v); }
    public void writeFloat(float v) { buf.writeFloat(v); }
    public void writeDouble(double v) { buf.writeDouble(v); }
    public void writeBoolean(boolean v) { buf.writeBoolean(v); }
    public int readInt() { return buf.readInt(); }
    public float readFloat() { return buf.readFloat(); }
    public double readDouble() { return buf.readDouble(); }
    public boolean readBoolean() { return buf.readBoolean(); }
}
