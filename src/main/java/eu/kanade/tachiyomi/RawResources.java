/*
 * Holds a single raw resource id as a mutable static int literal.
 */
package eu.kanade.tachiyomi;

public abstract class RawResources {
    public static int rawResource = 2131623936;
}
