/*
 * Holds five layout resource ids as mutable static int literals, in two runs of consecutive
 * values.
 */
package eu.kanade.tachiyomi;

public abstract class LayoutResources {
    public static int layoutA = 2131493292;
    public static int layoutB = 2131493293;
    public static int layoutC = 2131493294;
    public static int layoutD = 2131493959;
    public static int layoutE = 2131493960;
}
