/*
 * Plain fields that the parser fills; MainActivity.onDeviceDetails logs only secondaryId.
 */
package com.babymonitor.sdk.model;

/** The ids and bytes of a device details report. */
public class DeviceDetails {
    public String primaryId;
    public String primaryInfo;
    public String secondaryId;
    public String secondaryInfo;
    public String extraInfo;
    public int firstByte;
    public int secondByte;
    public int thirdByte;
    public int fourthByte;
}
