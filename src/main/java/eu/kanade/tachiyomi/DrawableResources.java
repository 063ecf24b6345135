package eu.kanade.tachiyomi;

/**
 * Ids are static but not final, so any code can reassign them. Declaration order is not numeric
 * order. Every Extra value is higher than every lettered value, and all values are distinct.
 */
public abstract class DrawableResources {
    public static int profileTab = R.drawable.profile_tab;

    public static int profileTabSelected = R.drawable.profile_tab_selected;

    public static int drawableExtraA = 2131231133;

    public static int drawableA = 2131230873;

    public static int drawableB = 2131230874;

    public static int drawableC = 2131230875;

    public static int drawableD = 2131230876;

    public static int drawableExtraB = 2131231134;

    public static int drawableExtraC = 2131231135;

    public static int drawableExtraD = 2131231136;

    public static int drawableExtraE = 2131231137;

    public static int drawableE = 2131230878;

    public static int drawableExtraF = 2131231138;

    public static int drawableF = 2131231025;

    public static int drawableExtraG = 2131231139;

    public static int drawableG = 2131231073;

    public static int drawableExtraH = 2131231645;

    public static int drawableExtraI = 2131231646;

    public static int drawableH = 2131231082;

    public static int drawableExtraJ = 2131231651;

    public static int drawableExtraK = 2131231652;

    public static int drawableExtraL = 2131231653;

    public static int drawableExtraM = 2131231654;

    public static int drawableI = 2131231090;

    public static int drawableJ = 2131231091;

    public static int drawableK = 2131231092;

    public static int drawableL = 2131231093;

    public static int drawableM = 2131231094;

    public static int drawableN = 2131231097;

    public static int drawableExtraN = 2131231670;

    public static int drawableO = 2131231101;

    public static int drawableP = 2131231108;

    public static int drawableExtraO = 2131231671;

    public static int drawableQ = 2131231118;

    public static int drawableR = 2131231120;

    public static int drawableS = 2131231121;

    public static int drawableT = 2131231122;

    public static int drawableU = 2131231123;

    public static int drawableV = 2131231124;

    public static int drawableW = 2131231125;

    public static int drawableX = 2131231126;

    public static int drawableY = 2131231130;

    public static int drawableExtraP = 2131231672;

    public static int drawableZ = 2131231132;

    public static int drawableExtraQ = 2131231673;
}
