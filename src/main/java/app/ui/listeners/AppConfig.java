/*
 * Holds process-wide settings and connection state as public static fields that any class reads
 * and writes directly, with no accessors or locking. Defaults are set once, when the class is
 * first initialized. The two password initializers run first, then the static block assigns the
 * rest in order. Many text defaults come from PackedStrings.decodeString with fixed indices, so
 * those values depend on that table. Fields that the block leaves out keep the language defaults.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import app.placeholders.PackedStrings;

/**
 * No instance is needed, since every member is static.
 */
public class AppConfig {
    /**
     * Fields without an initializer start as 0, false or null. This means prefs, appContext and
     * waveform stay null until something else assigns them.
     */
    public static long cameraId;
    public static Context appContext;
    public static SharedPreferences prefs;
    public static String[] waveform;
    public static int selectedRow;
    public static int index;
    /**
     * These initializers run before the static block because Java runs static initializers in
     * textual order. If decodeString throws here or in the block, class initialization fails with
     * ExceptionInInitializerError, and later uses of AppConfig fail.
     */
    public static String cameraPassword = PackedStrings.decodeString(1593);
    public static String unitPassword = PackedStrings.decodeString(1594);
    public static boolean wifiSettingOpen;
    public static boolean feedingRemind;
    public static String userName;
    public static boolean noBabyAlarm;
    public static boolean rapidBreathAlarm;
    public static boolean slowBreathAlarm;
    public static boolean monitorOn;
    public static boolean vibrateAlarm;
    public static boolean hiddenFlag;
    public static int alarmVolume;
    public static boolean wakeupAlarm;
    public static int sensitivity;
    public static int matVolume;
    public static int temperatureUnit;
    public static int rapidBreathRate;
    public static int remindInterval;
    public static int offsetY;
    public static int dayStart;
    public static int dayEnd;
    public static String babyBirthday;
    public static boolean restartPending;
    public static String babyName;
    public static DeviceSession cameraSession;
    public static Record currentCamera;
    public static String cameraUid;
    public static String cacheDir;
    public static String matAddress;
    public static String unitUid;
    public static boolean syncing;
    public static int connectResult;
    public static int lastStatus;
    public static String appVersion;
    public static String connectionMode;
    public static String matName;
    /**
     * The static block skips this field, so it starts at 0, like cameraId, selectedRow and index.
     */
    public static int playTimeIndex;
    /**
     * This is a boxed Boolean, not a boolean. The block sets it to false, but if it is later
     * assigned null, reading it as a boolean throws NullPointerException. The same holds for
     * curveValues and recordRawData.
     */
    public static Boolean demoMode;
    public static Boolean curveValues;
    public static Boolean recordRawData;

    static {
        // The alarm flags and monitorOn default to true. wifiSettingOpen, feedingRemind,
        // hiddenFlag, restartPending and syncing default to false.
        wifiSettingOpen = false;
        feedingRemind = false;
        userName = PackedStrings.decodeString(1595);
        noBabyAlarm = true;
        rapidBreathAlarm = true;
        slowBreathAlarm = true;
        monitorOn = true;
        vibrateAlarm = true;
        hiddenFlag = false;
        // Non-zero numeric defaults are alarmVolume 75, sensitivity 2, matVolume 2,
        // rapidBreathRate 80, dayStart 480 and dayEnd 1200. temperatureUnit, remindInterval,
        // offsetY, connectResult and lastStatus start at 0.
        alarmVolume = 75;
        wakeupAlarm = true;
        sensitivity = 2;
        matVolume = 2;
        temperatureUnit = 0;
        rapidBreathRate = 80;
        remindInterval = 0;
        offsetY = 0;
        dayStart = 480;
        dayEnd = 1200;
        babyBirthday = PackedStrings.decodeString(1596);
        restartPending = false;
        babyName = PackedStrings.decodeString(1597);
        // These explicit nulls match the defaults, so no session or camera record exists until
        // other code assigns one.
        cameraSession = null;
        currentCamera = null;
        cameraUid = PackedStrings.decodeString(1599);
        cacheDir = PackedStrings.decodeString(1600);
        matAddress = PackedStrings.decodeString(1601);
        unitUid = PackedStrings.decodeString(1602);
        syncing = false;
        connectResult = 0;
        lastStatus = 0;
        appVersion = PackedStrings.decodeString(1603);
        connectionMode = PackedStrings.decodeString(1604);
        matName = PackedStrings.decodeString(1606);
        demoMode = false;
        curveValues = false;
        recordRawData = false;
    }
}
