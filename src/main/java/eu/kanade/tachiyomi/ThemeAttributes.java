/*
 * Holds four consecutive theme attribute ids, first through fourth, as mutable static int
 * literals.
 */
package eu.kanade.tachiyomi;

public abstract class ThemeAttributes {
    public static int themeAttrFirst = 2130772026;
    public static int themeAttrSecond = 2130772027;
    public static int themeAttrThird = 2130772028;
    public static int themeAttrFourth = 2130772029;
}
