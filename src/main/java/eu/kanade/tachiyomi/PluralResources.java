/*
 * Holds two consecutive plurals resource ids as mutable static int literals.
 */
package eu.kanade.tachiyomi;

public abstract class PluralResources {
    public static int pluralsA = 2131689493;
    public static int pluralsB = 2131689494;
}
