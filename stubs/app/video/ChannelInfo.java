// Stand-in for the camera SDK's stream definition (the SDK can't be had here): an 8-byte record
// whose little-endian 16-bit channel at offset 2 is the slot.
package app.video;

public class ChannelInfo {
    public int slot;

    public ChannelInfo(byte[] data) {
        slot = (data[2] & 0xff) | (data[3] & 0xff) << 8;
    }
}
