/*
 * Callbacks that BabyDataParser makes as it decodes the device's frames. MainActivity is the
 * implementation shown: onCreate sets it as parser.listener, and its onData feeds parseData on the
 * link's thread, so these calls arrive there too. An implementation that changes the screen must
 * post to the UI thread, as MainActivity's onStatus and onTemperature do.
 */
package app.baby.parser;

import com.babymonitor.sdk.model.BabyState;
import com.babymonitor.sdk.model.DebugInfo;
import com.babymonitor.sdk.model.DeviceDetails;
import com.babymonitor.sdk.model.DeviceLabel;
import com.babymonitor.sdk.model.DeviceSettings;
import com.babymonitor.sdk.model.RateTimeline;
import com.babymonitor.sdk.model.SleepMetrics;
import com.babymonitor.sdk.model.SleepRecord;

/**
 * What BabyDataParser finds in the device's frames, one callback a frame kind.
 */
public interface BabyDataListener {
    void onStatus(BabyState state);
    /**
     * MainActivity posts this to the self-test's StatusCallback.onStatusCode on the UI thread.
     */
    void onIndex(int value);
    void onSleepRecord(SleepRecord record);
    /**
     * MainActivity keeps the value as Celsius and converts it only for display.
     */
    void onTemperature(float temperature);
    void onSettings(DeviceSettings settings);
    void onCommand06();
    void onCommand07(int value, int word);
    void onCommand09(boolean enabled);
    void onVersionCode(String version);
    void onCommand0B(int value);
    void onCommand0D(int value);
    void onCommand21();
    void onDeviceTime(int year, int month, int day, int hour, int minute, int second);
    void onCommand31(int value);
    void onCommand32(int value);
    void onCommand33(int value);
    void onCommand0C(int value);
    void onCommandB050(int value);
    void onCommandB051(int first, int second);
    void onCommandB052(String id, String text, int hardwareVersion);
    void onCommandB110(int value);
    void onCommandB112(int value);
    void onDeviceLabel(DeviceLabel label);
    void onCommandB141(int value);
    void onCommandB142(int value);
    void onDebugInfo(DebugInfo info);
    void onCommandB161(int first, int second);
    void onCommandB162(int first, int second);
    void onCommandB163(int first, int second);
    void onCommandB250(int first, int second);
    void onCommandB252(int first, int second);
    void onCommandB253(int first, int second);
    void onSleepMetrics(SleepMetrics metrics);
    /**
     * MainActivity reads points.size(), so points must not be null.
     */
    void onRateTimeline(RateTimeline timeline);
    void onDeviceDetails(DeviceDetails details);
    void onBatteryInfo(String soh, String firmware, int extra, int result);
}
