/*
 * Pairs an int reading with its creation time, in milliseconds since the epoch.
 */
package maxapp.supermx.cleaner.Battery;

import java.util.Date;

public class TimedValue {
    private long timestamp = (new Date()).getTime();
    private int value;

    public TimedValue(int v) {
        value = v;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getValue() {
        return value;
    }
}
