/*
 * One day of the sleep log, as SleepStorage.save writes it: data goes to the key's .txt file and
 * checksum to its .sum file, under a key built from year, month and day.
 */
package com.babymonitor.sdk.model;

/**
 * A day of the device's sleep log: data is the hex of the bytes received so far, and the minute
 * arrays are decoded from it.
 */
public class SleepDay {
    public int year;
    public int month;
    public int day;
    public int checksum;
    public String data;
    public int[] primaryValues;
    public int[] secondaryValues;
    public int[] rateValues;

    /**
     * The chunk to keep. A chunk with no log data, empty or the lone FF that ends the log, gives
     * null, and the day is decoded from what is kept.
     */
    public String mergeData(String chunk, boolean first, int count) {
        // equalsIgnoreCase also treats "ff" as the end marker. first and count are not read, so
        // the result depends only on chunk.
        if (chunk.length() == 0 || chunk.equalsIgnoreCase("FF")) {
            return null;
        }
        return chunk;
    }
}
