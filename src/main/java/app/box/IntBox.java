/*
 * Immutable wrapper holding one int, read back through getValue.
 */
package app.box;

public final class IntBox {
    private final int value;

    public IntBox(int value) {
        super();
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
