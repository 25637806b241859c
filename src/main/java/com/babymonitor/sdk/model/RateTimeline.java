/*
 * MainActivity logs points.size(), so points must not be null.
 */
package com.babymonitor.sdk.model;

import java.util.List;

/** The day's breath rate, one point where it changes. */
public class RateTimeline {
    public List<RatePoint> points;
}
