/*
 * A plain data holder. MainActivity.onStatus reads three things from it: isError, which overrides
 * babyStatus with the error status; babyStatus; and breathRate, which is shown only when above 0.
 */
package com.babymonitor.sdk.model;

/** The last status frame, decoded; current is the one the parser fills. */
public class BabyState {
    public static BabyState current;
    public int individual;
    public int errorCode;
    public int breathRate;
    public boolean isError;
    public boolean statusFlag;
    public boolean isInitializing;
    public boolean isNoBaby;
    public boolean isMoving;
    public boolean isAbsent;
    public boolean isApneaCleared;
    public boolean isWakeUp;
    public boolean isApnea;
    public boolean isIndeterminate;
    public boolean isSleeping;
    public boolean isBreathRateSlow;
    public boolean isBreathRateRapid;
    public BabyStatus babyStatus;
}
