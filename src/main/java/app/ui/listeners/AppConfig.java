package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import app.placeholders.PackedStrings;

/**
 * Process-wide mutable settings held in static fields. They are set once, when the class first
 * loads, and are not tied to any Activity instance.
 */
public class AppConfig {
    /**
     * Fields without an initializer start as 0, false or null. This means prefs, appContext and
     * items stay null until something else assigns them.
     */
    public static long lastTimeMillis;
    public static Context appContext;
    public static SharedPreferences prefs;
    public static String[] items;
    public static int count;
    public static int index;
    public static String sessionKey = PackedStrings.decodeString(1593);
    public static String downloadUrl = PackedStrings.decodeString(1594);
    public static boolean enabledFlag;
    public static boolean debugMode;
    public static String userName;
    public static boolean autoSync;
    public static boolean notifyOn;
    public static boolean vibrateOn;
    public static boolean soundOn;
    public static boolean cacheEnabled;
    public static boolean hiddenFlag;
    public static int jpegQuality;
    public static boolean showTips;
    public static int threadCount;
    public static int retryCount;
    public static int startPage;
    public static int timeoutSeconds;
    public static int offsetX;
    public static int offsetY;
    public static int maxItems;
    public static int pageSize;
    public static String deviceId;
    public static boolean loggedIn;
    public static String serverUrl;
    public static DeviceSession currentUser;
    public static Record currentDevice;
    public static String tokenKey;
    public static String cacheDir;
    public static String valueKey;
    public static String uploadUrl;
    public static boolean syncing;
    public static int lastError;
    public static int lastStatus;
    public static String appVersion;
    public static String tagKey;
    public static String channelName;
    public static int playTimeIndex;
    /**
     * These are boxed Booleans that start as false. If one is later set to null, unboxing it
     * throws NullPointerException.
     */
    public static Boolean flagOne;
    public static Boolean flagTwo;
    public static Boolean flagThree;

    static {
        // Defaults applied once at class load. Changing a field at runtime is not undone until the
        // process restarts.
        enabledFlag = false;
        debugMode = false;
        userName = PackedStrings.decodeString(1595);
        autoSync = true;
        notifyOn = true;
        vibrateOn = true;
        soundOn = true;
        cacheEnabled = true;
        hiddenFlag = false;
        jpegQuality = 75;
        showTips = true;
        threadCount = 2;
        retryCount = 2;
        startPage = 0;
        timeoutSeconds = 80;
        offsetX = 0;
        offsetY = 0;
        maxItems = 480;
        pageSize = 1200;
        deviceId = PackedStrings.decodeString(1596);
        loggedIn = false;
        serverUrl = PackedStrings.decodeString(1597);
        currentUser = null;
        currentDevice = null;
        PackedStrings.decodeString(1598);
        tokenKey = PackedStrings.decodeString(1599);
        cacheDir = PackedStrings.decodeString(1600);
        valueKey = PackedStrings.decodeString(1601);
        uploadUrl = PackedStrings.decodeString(1602);
        syncing = false;
        lastError = 0;
        lastStatus = 0;
        appVersion = PackedStrings.decodeString(1603);
        tagKey = PackedStrings.decodeString(1604);
        PackedStrings.decodeString(1605);
        channelName = PackedStrings.decodeString(1606);
        flagOne = false;
        flagTwo = false;
        flagThree = false;
    }
}
