/*
 * One shared instance, created when the class loads and handed out by getInstance. Every caller
 * sees the same fields, so a change made through one reference is seen by all.
 * MainActivity.onSettings logs only firstAlarmValue and secondAlarmValue.
 */
package com.babymonitor.sdk.model;

/** The settings the mat reports: temperature unit, its four alarms and its codes. */
public class DeviceSettings {
    private static final DeviceSettings instance = new DeviceSettings();
    public boolean useFahrenheit;
    public boolean firstAlarmEnabled;
    public boolean secondAlarmEnabled;
    public boolean thirdAlarmEnabled;
    public boolean fourthAlarmEnabled;
    public boolean code09Enabled;
    public int firstAlarmValue;
    public int secondAlarmValue;
    public int code07Byte;
    public int code07Word;
    public int code0BValue;
    public int code0DValue;
    public String versionCode;

    public static DeviceSettings getInstance() {
        return instance;
    }
}
