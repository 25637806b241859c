/*
 * Plain data holder; MainActivity only counts these.
 */
package com.babymonitor.sdk.model;

/** A value at a minute of the day. */
public class RatePoint {
    public int hour;
    public int minute;
    public int value;
}
