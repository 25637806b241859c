/*
 * Holds counters and timing settings as plain public fields, with the defaults set in the
 * constructor. owner and globalCount are static, so they are shared by every instance.
 */
package app.ui.listeners;

public class TimingConfig {
    public int state;
    public int startTime;

    public static ValueListener owner;
    public int mode;
    public static int globalCount;

    public int[] buckets;
    public int count;
    public int limit;
    public int timeoutMs;
    public int intervalMs;
    public int lastTime;
    public int totalTime;
    public int maxValue;
    public int minValue;
    public int index;
    public int level;
    public int countA;
    public int countB;

    public TimingConfig() {
        // Defaults are 3 buckets, a limit of 100, mode 1, level 2, a 60000 ms timeout and a 50000
        // ms interval; all other counters start at zero.
        this.buckets = new int[3];
        this.count = 0;
        this.limit = 100;
        this.startTime = 0;
        this.lastTime = 0;
        this.totalTime = 0;
        this.maxValue = 0;
        this.minValue = 0;
        this.mode = 1;
        this.state = 0;
        this.index = 0;
        this.countA = 0;
        this.countB = 0;
        this.level = 2;
        this.timeoutMs = 60000;
        this.intervalMs = 50000;
        // Being static, globalCount is reset to zero for every instance each time a new one is
        // built.
        globalCount = 0;
    }
}
