/*
 * Carries a report's hex; MainActivity only logs it.
 */
package com.babymonitor.sdk.model;

/** The hex bytes of a device report. */
public class DeviceLabel {
    public String hex;

    public DeviceLabel(String hex) {
        this.hex = hex;
    }
}
