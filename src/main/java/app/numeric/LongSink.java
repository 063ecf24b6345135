/*
 * Contract for an object that stores and returns a long duration.
 */
package app.numeric;

public interface LongSink {
    void setDuration(long duration);
    long getDuration();
}
