/*
 * Holds one shared instance with no state; the private constructor allows no others.
 */
package y2;

public final class j {
    public static final j a = new j();
    private j() {
    }
}
