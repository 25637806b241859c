/*
 * Files for the sleep log's days under one folder. save derives a key from the day's date, writes
 * data to key.txt and then the checksum as decimal text to key.sum; getFile, getFilePath and
 * readChecksum find the same files again from a key. The days map lives on the single instance and
 * is separate from the files: nothing here loads the map or fills it.
 */
package com.babymonitor.sdk.model;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The sleep log's days, kept by key yyyyMMdd and saved in the sleeplog folder of the storage:
 * the day's hex in key.txt and its checksum in key.sum.
 */
public class SleepStorage {
    private static final SleepStorage instance = new SleepStorage();
    public Map<String, SleepDay> days = new HashMap<String, SleepDay>();

    public static SleepStorage getInstance() {
        return instance;
    }

    public static String getFilePath(String key) {
        return getFile(key).getPath();
    }

    public static File getFile(String key) {
        // Every key lands in the sleeplog folder at the root of external storage.
        return new File(new File(Environment.getExternalStorageDirectory(), "sleeplog"), key + ".txt");
    }

    public static String readChecksum(String key) throws IOException {
        // Returns the decimal text save wrote, not a number; a missing file throws.
        return new String(Files.readAllBytes(checksumFile(key).toPath()), StandardCharsets.UTF_8);
    }

    public static void save(SleepDay day) throws IOException {
        // Zero-padded to four, two and two digits, so the key is eight digits for a four-digit
        // year.
        String key = String.format("%04d%02d%02d", day.year, day.month, day.day);
        File file = getFile(key);
        // Creates the folder before the first write; its result is not checked, and the FileWriter
        // fails if the folder is still missing.
        file.getParentFile().mkdirs();
        // FileWriter replaces any earlier file for the key and uses the platform's default
        // charset.
        FileWriter writer = new FileWriter(file);
        writer.write(day.data);
        writer.close();
        // Written only after the data; if the data write throws, the .sum file keeps its previous
        // content.
        writer = new FileWriter(checksumFile(key));
        writer.write(String.valueOf(day.checksum));
        writer.close();
    }

    private static File checksumFile(String key) {
        return new File(getFile(key).getParentFile(), key + ".sum");
    }
}
