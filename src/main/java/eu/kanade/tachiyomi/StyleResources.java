/*
 * Holds one style resource id as a mutable static int literal.
 */
package eu.kanade.tachiyomi;

public abstract class StyleResources {
    public static int styleResource = 2132082694;
}
