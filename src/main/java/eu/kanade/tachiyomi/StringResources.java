/*
 * Holds fourteen string resource ids as mutable static int literals. stringA is listed first but
 * holds the largest value; from stringB on the values ascend, skipping one number after stringB
 * and one after stringH.
 */
package eu.kanade.tachiyomi;

public abstract class StringResources {
    public static int stringA = 2131952455;

    public static int stringB = 2131952326;

    public static int stringC = 2131952328;

    public static int stringD = 2131952329;

    public static int stringE = 2131952330;

    public static int stringF = 2131952331;

    public static int stringG = 2131952332;

    public static int stringH = 2131952333;

    public static int stringI = 2131952335;

    public static int stringJ = 2131952336;

    public static int stringK = 2131952337;

    public static int stringL = 2131952338;

    public static int stringM = 2131952339;

    public static int stringN = 2131952340;
}
