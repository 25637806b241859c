/*
 * Plain data holder; onSleepRecord maps activity to a log word.
 */
package com.babymonitor.sdk.model;

/** From hour:minute on, the baby did activity. */
public class SleepEvent {
    public int hour;
    public int minute;
    public int value;
    public BabyActivity activity;
}
