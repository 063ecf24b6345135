/*
 * Throws ClassCastException for any non-null argument; returns quietly when given null.
 */
package app.document;

public abstract class NullChecks {

    public static void checkNull(Object target) {
        if (target != null)
            throw new ClassCastException();
    }

}
