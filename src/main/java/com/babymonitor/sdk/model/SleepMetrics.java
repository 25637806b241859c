package com.babymonitor.sdk.model;

/** A day's sleep figures; the parser hands it on empty. */
public class SleepMetrics {
}
