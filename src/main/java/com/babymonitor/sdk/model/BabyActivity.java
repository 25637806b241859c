/*
 * MainActivity.onSleepRecord stores all values except BABY_NONE_STATE.
 */
package com.babymonitor.sdk.model;

/** What the baby did in a minute of the sleep log. */
public enum BabyActivity {
    BABY_NONE_STATE,
    BABY_ABSENCE,
    BABY_SLEEPING,
    BABY_MOVING
}
