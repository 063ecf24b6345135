/*
 * Builds two static lookup tables between HTML tag names and HtmlStyles values during class
 * initialisation. The forward table has 19 tags, and several alias tags share one style. The
 * reverse table has 14 entries and pairs each style with a single tag. Only the forward table has
 * a public getter.
 */
package app.html;

import java.util.Map;

import app.style.HtmlStyles;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public abstract class HtmlMarkdownTags {
    private static final Map styleByTag;
    private static final Map tagByStyle;

    static {
        // Aliases map to one style: "b" and "strong" both give bold, and "s", "strike" and "del"
        // all give strikethrough.
        Pair[] pairs = new Pair[19];
        pairs[0] = TuplesKt.to("b", HtmlStyles.getBold());
        pairs[1] = TuplesKt.to("strong", HtmlStyles.getBold());
        pairs[2] = TuplesKt.to("i", HtmlStyles.getItalic());
        pairs[3] = TuplesKt.to("em", HtmlStyles.getItalic());
        pairs[4] = TuplesKt.to("u", HtmlStyles.getUnderline());
        pairs[5] = TuplesKt.to("ins", HtmlStyles.getUnderline());
        pairs[6] = TuplesKt.to("s", HtmlStyles.getStrikethrough());
        pairs[7] = TuplesKt.to("strike", HtmlStyles.getStrikethrough());
        pairs[8] = TuplesKt.to("del", HtmlStyles.getStrikethrough());
        pairs[9] = TuplesKt.to("sub", HtmlStyles.getSubscript());
        pairs[10] = TuplesKt.to("sup", HtmlStyles.getSuperscript());
        pairs[11] = TuplesKt.to("mark", HtmlStyles.getMark());
        pairs[12] = TuplesKt.to("small", HtmlStyles.getSmall());
        pairs[13] = TuplesKt.to("h1", HtmlStyles.getH1());
        pairs[14] = TuplesKt.to("h2", HtmlStyles.getH2());
        pairs[15] = TuplesKt.to("h3", HtmlStyles.getH3());
        pairs[16] = TuplesKt.to("h4", HtmlStyles.getH4());
        pairs[17] = TuplesKt.to("h5", HtmlStyles.getH5());
        pairs[18] = TuplesKt.to("h6", HtmlStyles.getH6());
        styleByTag = MapsKt.mapOf(pairs);
        // Each style maps back to one tag only: bold gives "b", never "strong", and strikethrough
        // gives "s", never "strike" or "del". Headings and the single-tag styles map one to one.
        tagByStyle = MapsKt.mapOf(new Pair[]{TuplesKt.to(HtmlStyles.getBold(), "b"), TuplesKt.to(HtmlStyles.getItalic(), "i"), TuplesKt.to(HtmlStyles.getUnderline(), "u"), TuplesKt.to(HtmlStyles.getStrikethrough(), "s"), TuplesKt.to(HtmlStyles.getSubscript(), "sub"), TuplesKt.to(HtmlStyles.getSuperscript(), "sup"), TuplesKt.to(HtmlStyles.getMark(), "mark"), TuplesKt.to(HtmlStyles.getSmall(), "small"), TuplesKt.to(HtmlStyles.getH1(), "h1"), TuplesKt.to(HtmlStyles.getH2(), "h2"), TuplesKt.to(HtmlStyles.getH3(), "h3"), TuplesKt.to(HtmlStyles.getH4(), "h4"), TuplesKt.to(HtmlStyles.getH5(), "h5"), TuplesKt.to(HtmlStyles.getH6(), "h6")});
    }

    /**
     * Returns the same static map object on every call.
     */
    public static final Map getStyleByTag() {
        return styleByTag;
    }
}
