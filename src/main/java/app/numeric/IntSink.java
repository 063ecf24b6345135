/*
 * Contract for a sink that accepts int values and reports its size.
 */
package app.numeric;

public interface IntSink {
    void accept(int value);
    int size();
}
