// Stand-in for the camera SDK's listener interface (the SDK and its camera can't be had here):
// the callbacks DeviceSession overrides.
package app.video;

import android.graphics.Bitmap;

public interface FrameCallback {
    void onState(DeviceScanner sender, int state);

    void onSize(DeviceScanner sender, int channel, int result);

    void onFrameData(DeviceScanner sender, int customData, int lengthOfData, byte[] data);

    void onBitmap(DeviceScanner sender, int customData, Bitmap bitmap);

    void onStats(DeviceScanner sender, int channel, long bitRate, int frameRate, int onlineCount,
                 int frameCount, int incompleteFrameCount);
}
