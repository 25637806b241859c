/*
 * Plain data holder; MainActivity does not read it.
 */
package com.babymonitor.sdk.model;

/** A value at a minute of the day. */
public class MinuteValue {
    public int hour;
    public int minute;
    public int value;
}
