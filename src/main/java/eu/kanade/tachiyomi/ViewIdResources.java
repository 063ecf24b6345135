/*
 * Holds twenty-two view id values as mutable static int literals, grouped by blank lines into runs
 * of nearby values. Ordered by letter, the values ascend strictly from viewIdA to viewIdV.
 */
package eu.kanade.tachiyomi;

public abstract class ViewIdResources {
    public static int viewIdA = 2131296324;
    public static int viewIdB = 2131296325;
    public static int viewIdC = 2131296656;
    public static int viewIdD = 2131296657;
    public static int viewIdE = 2131296667;
    public static int viewIdF = 2131296830;
    public static int viewIdG = 2131296851;
    public static int viewIdH = 2131296852;

    public static int viewIdJ = 2131297701;

    public static int viewIdK = 2131297727;

    public static int viewIdL = 2131297739;
    public static int viewIdM = 2131297740;
    public static int viewIdN = 2131297741;
    public static int viewIdO = 2131297742;
    public static int viewIdP = 2131297798;

    public static int viewIdQ = 2131297831;

    public static int viewIdR = 2131297858;
    public static int viewIdS = 2131297859;
    public static int viewIdT = 2131297863;

    public static int viewIdU = 2131298304;
    public static int viewIdV = 2131298346;

    /**
     * Declared last, but its value falls between viewIdH and viewIdJ, so it sits in letter order
     * rather than declaration order.
     */
    public static int viewIdI = 2131296883;
}
