/*
 * MainActivity.onSleepRecord stores events in order and needs the list to be non-null.
 */
package com.babymonitor.sdk.model;

import java.util.List;

/** A day's activity changes. */
public class SleepRecord {
    public int year;
    public int month;
    public int day;
    public List<SleepEvent> events;
}
