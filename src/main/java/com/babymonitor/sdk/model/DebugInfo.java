/*
 * Carries a report's hex; MainActivity only logs it.
 */
package com.babymonitor.sdk.model;

/** The hex bytes of a device report. */
public class DebugInfo {
    public String hex;

    public DebugInfo(String hex) {
        this.hex = hex;
    }
}
