/*
 * Plain data holder; MainActivity's onSleepMetrics does nothing with it.
 */
package com.babymonitor.sdk.model;

import java.util.List;

/** A day's sleep figures: each value series as the minutes where it changes. */
public class SleepMetrics {
    public List<MinuteValue> primaryValues;
    public List<MinuteValue> secondaryValues;
}
