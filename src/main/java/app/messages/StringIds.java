/*
 * Declares a table of public static int fields and nothing else, so other code only reads these
 * values through the class name. Every field is set by a hexadecimal literal beginning with
 * 0x7f12, and in each entry traced in these comments the digits after STR_ are that same number
 * written in decimal. The fields are static but not final, so they are assigned when the class is
 * first initialized and are read from the field at run time rather than copied into callers.
 * Declaration order is not numeric order: values climb through a run of about 33 entries, then
 * drop back and climb again.
 */
package app.messages;

/**
 * Resource id constants.
 */
public abstract class StringIds
{

    /**
     * Reading rule used throughout: 0x7f120000 is 2131886080, so subtracting 2131886080 from a
     * field's decimal name leaves its low hex digits. Here 2131886133 - 2131886080 = 53, which is
     * 0x35, matching the literal. The compiler checks neither half of that match, because the name
     * is only an identifier, so a new entry needs its name and literal converted by hand and kept
     * in step.
     */
    public static int STR_2131886133 = 0x7f120035;

    /**
     * Second entry of the first run: 0x69 is 6*16 + 9 = 105, and 2131886080 + 105 = 2131886185.
     * The gap from the entry before is 0x69 - 0x35 = 0x34, or 52. Within a run the values rise but
     * the gap is not fixed, so no value can be worked out from its neighbour by adding a constant.
     */
    public static int STR_2131886185 = 0x7f120069;

    /**
     * 0x9d is 9*16 + 13 = 157, so the name is 2131886080 + 157 = 2131886237. Each field's type is
     * just int, not an enum or a wrapper type, so the compiler cannot tell one of these values
     * apart from any other int that happens to be passed alongside it.
     */
    public static int STR_2131886237 = 0x7f12009d;

    /**
     * 0xd1 is 13*16 + 1 = 209, giving 2131886289, again 52 above the entry before it. Masking with
     * 0xffff recovers the low part from the value itself: 0x7f1200d1 & 0xffff is 0xd1, and
     * 0x7f1200d1 >>> 16 is 0x7f12, or 32530, the same for every field here.
     */
    public static int STR_2131886289 = 0x7f1200d1;

    /**
     * The gap widens here: the entry before is 0xd1 (209) and this one is 0x141 (321), a step of
     * 112 instead of 52. The decimal check still holds, 2131886080 + 321 = 2131886401. The values
     * therefore mark scattered points in a range, not positions in a dense sequence.
     */
    public static int STR_2131886401 = 0x7f120141;

    public static int STR_2131886461 = 0x7f12017d;

    /**
     * 0x1b8 is 1*256 + 11*16 + 8 = 440, giving 2131886520. Every value lies between 2131886107 and
     * 2131888354, both below Integer.MAX_VALUE of 2147483647, so each field is positive and can be
     * compared, sorted or widened to long without turning negative.
     */
    public static int STR_2131886520 = 0x7f1201b8;

    public static int STR_2131886578 = 0x7f1201f2;

    public static int STR_2131886630 = 0x7f120226;

    /**
     * 0x25a is 2*256 + 5*16 + 10 = 602, giving 2131886682. The fields are public and not final, so
     * any class that can see StringIds can assign a new value; since a static field has one copy
     * for the class, such an assignment is seen by every later reader, not just by the code that
     * made it.
     */
    public static int STR_2131886682 = 0x7f12025a;

    public static int STR_2131886734 = 0x7f12028e;

    public static int STR_2131886787 = 0x7f1202c3;

    public static int STR_2131886843 = 0x7f1202fb;

    public static int STR_2131886899 = 0x7f120333;

    /**
     * 0x37c is 3*256 + 7*16 + 12 = 892, giving 2131886972. Because the field is not final it is
     * not a constant expression in Java, so it cannot appear as a case label in a switch; code
     * that branches on these values has to compare them with == or look them up.
     */
    public static int STR_2131886972 = 0x7f12037c;

    public static int STR_2131887027 = 0x7f1203b3;

    public static int STR_2131887119 = 0x7f12040f;

    public static int STR_2131887171 = 0x7f120443;

    /**
     * 0x4c0 is 4*256 + 12*16 = 1216, giving 2131887296. Reading any of these fields from elsewhere
     * triggers initialization of StringIds on first use, since non-final static fields are not
     * inlined; the static initializer then assigns every literal in declaration order before that
     * read completes. No initializer depends on another field, so that order has no effect on any
     * value.
     */
    public static int STR_2131887296 = 0x7f1204c0;

    public static int STR_2131887434 = 0x7f12054a;

    public static int STR_2131887491 = 0x7f120583;

    public static int STR_2131887543 = 0x7f1205b7;

    public static int STR_2131887595 = 0x7f1205eb;

    public static int STR_2131887647 = 0x7f12061f;

    public static int STR_2131887700 = 0x7f120654;

    public static int STR_2131887751 = 0x7f120687;

    public static int STR_2131887805 = 0x7f1206bd;

    /**
     * A larger jump inside the run: the entry before is 0x6bd (1725) and this one is 0x7a2 (1954),
     * a step of 229. The name checks out as 2131886080 + 1954 = 2131888034. Step sizes differ from
     * slot to slot, so each value has to be written out as its own literal; none follows from a
     * formula over its position.
     */
    public static int STR_2131888034 = 0x7f1207a2;

    public static int STR_2131888092 = 0x7f1207dc;

    public static int STR_2131888150 = 0x7f120816;

    public static int STR_2131888208 = 0x7f120850;

    public static int STR_2131888262 = 0x7f120886;

    /**
     * Last entry of the first run and its highest value: 0x8ba is 8*256 + 11*16 + 10 = 2234,
     * giving 2131888314. The next declaration drops back to 0x7f120036, one above this run's first
     * value 0x35, and that drop is the only sign in the source that a new run has begun.
     */
    public static int STR_2131888314 = 0x7f1208ba;

    /**
     * Start of the second run at 0x36 = 54, giving 2131886134. In the slots checked near here each
     * entry is one above the entry in the same slot of the first run, but later runs break that
     * pattern at several slots, so it cannot be used to derive a value that is not written out.
     */
    public static int STR_2131886134 = 0x7f120036;

    public static int STR_2131886186 = 0x7f12006a;

    public static int STR_2131886238 = 0x7f12009e;

    /**
     * 0xd2 is 210, giving 2131886290, one above the 0xd1 in the same slot of the first run. Since
     * every field is set by its own literal, moving a declaration elsewhere in the class changes
     * no value and nothing that reads the field.
     */
    public static int STR_2131886290 = 0x7f1200d2;

    public static int STR_2131886402 = 0x7f120142;

    public static int STR_2131886462 = 0x7f12017e;

    public static int STR_2131886521 = 0x7f1201b9;

    public static int STR_2131886579 = 0x7f1201f3;

    public static int STR_2131886631 = 0x7f120227;

    public static int STR_2131886683 = 0x7f12025b;

    public static int STR_2131886735 = 0x7f12028f;

    public static int STR_2131886788 = 0x7f1202c4;

    public static int STR_2131886844 = 0x7f1202fc;

    public static int STR_2131886900 = 0x7f120334;

    public static int STR_2131886973 = 0x7f12037d;

    public static int STR_2131887028 = 0x7f1203b4;

    public static int STR_2131887120 = 0x7f120410;

    public static int STR_2131887172 = 0x7f120444;

    /**
     * 0x4c1 is 1217, giving 2131887297. The class is abstract and declares no constructor, so
     * StringIds itself cannot be created with new; its implicit public constructor only runs when
     * a subclass is instantiated, and a subclass instance adds nothing here because every member
     * is static.
     */
    public static int STR_2131887297 = 0x7f1204c1;

    public static int STR_2131887435 = 0x7f12054b;

    public static int STR_2131887492 = 0x7f120584;

    public static int STR_2131887544 = 0x7f1205b8;

    public static int STR_2131887596 = 0x7f1205ec;

    public static int STR_2131887648 = 0x7f120620;

    public static int STR_2131887701 = 0x7f120655;

    public static int STR_2131887752 = 0x7f120688;

    public static int STR_2131887806 = 0x7f1206be;

    public static int STR_2131888035 = 0x7f1207a3;

    public static int STR_2131888093 = 0x7f1207dd;

    public static int STR_2131888151 = 0x7f120817;

    public static int STR_2131888209 = 0x7f120851;

    public static int STR_2131888263 = 0x7f120887;

    public static int STR_2131888315 = 0x7f1208bb;

    /**
     * Third run starts at 0x37 = 55, giving 2131886135. Because these fields are not constant
     * variables, a caller's bytecode reads the field rather than embedding the number, so a
     * literal changed here takes effect in callers once this class alone is recompiled.
     */
    public static int STR_2131886135 = 0x7f120037;

    public static int STR_2131886187 = 0x7f12006b;

    public static int STR_2131886239 = 0x7f12009f;

    public static int STR_2131886291 = 0x7f1200d3;

    public static int STR_2131886403 = 0x7f120143;

    public static int STR_2131886463 = 0x7f12017f;

    public static int STR_2131886522 = 0x7f1201ba;

    public static int STR_2131886580 = 0x7f1201f4;

    public static int STR_2131886632 = 0x7f120228;

    public static int STR_2131886684 = 0x7f12025c;

    public static int STR_2131886736 = 0x7f120290;

    public static int STR_2131886789 = 0x7f1202c5;

    public static int STR_2131886845 = 0x7f1202fd;

    public static int STR_2131886901 = 0x7f120335;

    public static int STR_2131886974 = 0x7f12037e;

    public static int STR_2131887029 = 0x7f1203b5;

    public static int STR_2131887121 = 0x7f120411;

    public static int STR_2131887173 = 0x7f120445;

    public static int STR_2131887298 = 0x7f1204c2;

    public static int STR_2131887436 = 0x7f12054c;

    public static int STR_2131887493 = 0x7f120585;

    public static int STR_2131887545 = 0x7f1205b9;

    public static int STR_2131887597 = 0x7f1205ed;

    public static int STR_2131887649 = 0x7f120621;

    public static int STR_2131887702 = 0x7f120656;

    public static int STR_2131887753 = 0x7f120689;

    public static int STR_2131887807 = 0x7f1206bf;

    public static int STR_2131888036 = 0x7f1207a4;

    /**
     * Here the one-per-run step breaks: the same slot one run earlier holds 0x7dd (2013), while
     * this one holds 0x7e0 (2016), a step of 3. The name still matches, 2131886080 + 2016 =
     * 2131888096, so the per-entry decimal check is the rule that holds, not arithmetic across
     * runs.
     */
    public static int STR_2131888096 = 0x7f1207e0;

    public static int STR_2131888152 = 0x7f120818;

    public static int STR_2131888210 = 0x7f120852;

    public static int STR_2131888264 = 0x7f120888;

    public static int STR_2131888316 = 0x7f1208bc;

    /**
     * Fourth run starts at 0x38 = 56, giving 2131886136. Integer.toHexString on this value yields
     * the literal without its prefix, 7f120038, while String.valueOf yields the name's digits,
     * 2131886136; both strings identify the same field.
     */
    public static int STR_2131886136 = 0x7f120038;

    public static int STR_2131886188 = 0x7f12006c;

    public static int STR_2131886240 = 0x7f1200a0;

    public static int STR_2131886292 = 0x7f1200d4;

    public static int STR_2131886404 = 0x7f120144;

    public static int STR_2131886464 = 0x7f120180;

    public static int STR_2131886523 = 0x7f1201bb;

    public static int STR_2131886581 = 0x7f1201f5;

    public static int STR_2131886633 = 0x7f120229;

    public static int STR_2131886685 = 0x7f12025d;

    public static int STR_2131886737 = 0x7f120291;

    public static int STR_2131886790 = 0x7f1202c6;

    public static int STR_2131886846 = 0x7f1202fe;

    public static int STR_2131886902 = 0x7f120336;

    /**
     * Step of 2 from the previous run's slot: 0x37e (894) then 0x380 (896). In hex the low byte
     * moves from 0x7e to 0x80, and in decimal the name moves from 2131886974 to 2131886976, the
     * same gap of 2 because both spellings are one integer.
     */
    public static int STR_2131886976 = 0x7f120380;

    public static int STR_2131887030 = 0x7f1203b6;

    public static int STR_2131887122 = 0x7f120412;

    public static int STR_2131887174 = 0x7f120446;

    public static int STR_2131887299 = 0x7f1204c3;

    public static int STR_2131887437 = 0x7f12054d;

    public static int STR_2131887494 = 0x7f120586;

    public static int STR_2131887546 = 0x7f1205ba;

    public static int STR_2131887598 = 0x7f1205ee;

    public static int STR_2131887650 = 0x7f120622;

    public static int STR_2131887703 = 0x7f120657;

    public static int STR_2131887754 = 0x7f12068a;

    public static int STR_2131887808 = 0x7f1206c0;

    public static int STR_2131888037 = 0x7f1207a5;

    /**
     * 0x7e2 is 2018, giving 2131888098; one run earlier this slot held 0x7e0, so it moves by 2
     * rather than 1. Two irregular steps in a row in one slot show that slot positions do not line
     * up with fixed offsets from run to run.
     */
    public static int STR_2131888098 = 0x7f1207e2;

    public static int STR_2131888153 = 0x7f120819;

    public static int STR_2131888211 = 0x7f120853;

    public static int STR_2131888265 = 0x7f120889;

    public static int STR_2131888317 = 0x7f1208bd;

    /**
     * Fifth run begins at 0x39 = 57, giving 2131886137. No field is computed from another field or
     * from a counter, so adding or removing one entry shifts no other value.
     */
    public static int STR_2131886137 = 0x7f120039;

    public static int STR_2131886189 = 0x7f12006d;

    public static int STR_2131886241 = 0x7f1200a1;

    public static int STR_2131886293 = 0x7f1200d5;

    public static int STR_2131886405 = 0x7f120145;

    public static int STR_2131886465 = 0x7f120181;

    public static int STR_2131886524 = 0x7f1201bc;

    public static int STR_2131886582 = 0x7f1201f6;

    public static int STR_2131886634 = 0x7f12022a;

    public static int STR_2131886686 = 0x7f12025e;

    public static int STR_2131886738 = 0x7f120292;

    public static int STR_2131886791 = 0x7f1202c7;

    /**
     * 0x300 is 768, giving 2131886848; the same slot one run up holds 0x2fe (766). The hex literal
     * carries a 3 where the entry above carried a 2, while the decimal name changes only in its
     * last two digits, so the two spellings have to be converted, never copied digit for digit,
     * when an entry is written.
     */
    public static int STR_2131886848 = 0x7f120300;

    public static int STR_2131886903 = 0x7f120337;

    /**
     * 0x382 is 898, giving 2131886978. Java forbids two fields with one name in a class, and where
     * the name is the decimal form of the value, as in every entry checked here, that also keeps
     * two such fields from holding the same value.
     */
    public static int STR_2131886978 = 0x7f120382;

    public static int STR_2131887031 = 0x7f1203b7;

    public static int STR_2131887123 = 0x7f120413;

    public static int STR_2131887175 = 0x7f120447;

    public static int STR_2131887300 = 0x7f1204c4;

    public static int STR_2131887438 = 0x7f12054e;

    public static int STR_2131887495 = 0x7f120587;

    public static int STR_2131887547 = 0x7f1205bb;

    public static int STR_2131887599 = 0x7f1205ef;

    public static int STR_2131887651 = 0x7f120623;

    public static int STR_2131887704 = 0x7f120658;

    public static int STR_2131887755 = 0x7f12068b;

    public static int STR_2131887809 = 0x7f1206c1;

    public static int STR_2131888038 = 0x7f1207a6;

    public static int STR_2131888099 = 0x7f1207e3;

    public static int STR_2131888154 = 0x7f12081a;

    public static int STR_2131888212 = 0x7f120854;

    public static int STR_2131888266 = 0x7f12088a;

    public static int STR_2131888318 = 0x7f1208be;

    /**
     * Sixth run starts at 0x3a = 58, giving 2131886138. The entry just before it closed the fifth
     * run at 0x8be, so the drop from 0x8be to 0x3a marks the run boundary; there is no blank line
     * or marker beyond the usual spacing.
     */
    public static int STR_2131886138 = 0x7f12003a;

    public static int STR_2131886190 = 0x7f12006e;

    public static int STR_2131886242 = 0x7f1200a2;

    public static int STR_2131886294 = 0x7f1200d6;

    public static int STR_2131886406 = 0x7f120146;

    public static int STR_2131886466 = 0x7f120182;

    public static int STR_2131886525 = 0x7f1201bd;

    public static int STR_2131886583 = 0x7f1201f7;

    public static int STR_2131886635 = 0x7f12022b;

    public static int STR_2131886687 = 0x7f12025f;

    public static int STR_2131886739 = 0x7f120293;

    public static int STR_2131886792 = 0x7f1202c8;

    public static int STR_2131886849 = 0x7f120301;

    public static int STR_2131886904 = 0x7f120338;

    /**
     * 0x384 is 900, giving 2131886980; compared with 0x382 one run earlier, this slot again moves
     * by 2. Anything that assumed the value in this slot rises by exactly one per run would land
     * on the wrong number here.
     */
    public static int STR_2131886980 = 0x7f120384;

    public static int STR_2131887032 = 0x7f1203b8;

    public static int STR_2131887124 = 0x7f120414;

    public static int STR_2131887176 = 0x7f120448;

    public static int STR_2131887301 = 0x7f1204c5;

    public static int STR_2131887439 = 0x7f12054f;

    public static int STR_2131887496 = 0x7f120588;

    public static int STR_2131887548 = 0x7f1205bc;

    public static int STR_2131887600 = 0x7f1205f0;

    public static int STR_2131887652 = 0x7f120624;

    public static int STR_2131887705 = 0x7f120659;

    public static int STR_2131887756 = 0x7f12068c;

    public static int STR_2131887810 = 0x7f1206c2;

    public static int STR_2131888039 = 0x7f1207a7;

    public static int STR_2131888100 = 0x7f1207e4;

    public static int STR_2131888155 = 0x7f12081b;

    public static int STR_2131888213 = 0x7f120855;

    public static int STR_2131888267 = 0x7f12088b;

    public static int STR_2131888319 = 0x7f1208bf;

    /**
     * Seventh run starts at 0x3b = 59, giving 2131886139. Because this is an abstract class and
     * not an interface, its fields are not implicitly final; the same declarations inside an
     * interface would be public static final and, with literal initializers, constant expressions.
     */
    public static int STR_2131886139 = 0x7f12003b;

    public static int STR_2131886191 = 0x7f12006f;

    public static int STR_2131886243 = 0x7f1200a3;

    public static int STR_2131886295 = 0x7f1200d7;

    /**
     * 0x149 is 329, giving 2131886409; one run earlier this slot held 0x146 (326), a step of 3. A
     * sort of all fields by value would not match their source order, because each run starts
     * again near the bottom of the range.
     */
    public static int STR_2131886409 = 0x7f120149;

    public static int STR_2131886467 = 0x7f120183;

    public static int STR_2131886526 = 0x7f1201be;

    public static int STR_2131886584 = 0x7f1201f8;

    public static int STR_2131886636 = 0x7f12022c;

    public static int STR_2131886688 = 0x7f120260;

    public static int STR_2131886740 = 0x7f120294;

    public static int STR_2131886793 = 0x7f1202c9;

    public static int STR_2131886850 = 0x7f120302;

    public static int STR_2131886905 = 0x7f120339;

    public static int STR_2131886981 = 0x7f120385;

    public static int STR_2131887033 = 0x7f1203b9;

    public static int STR_2131887125 = 0x7f120415;

    public static int STR_2131887177 = 0x7f120449;

    public static int STR_2131887302 = 0x7f1204c6;

    public static int STR_2131887440 = 0x7f120550;

    public static int STR_2131887497 = 0x7f120589;

    public static int STR_2131887549 = 0x7f1205bd;

    public static int STR_2131887601 = 0x7f1205f1;

    public static int STR_2131887653 = 0x7f120625;

    public static int STR_2131887706 = 0x7f12065a;

    public static int STR_2131887757 = 0x7f12068d;

    public static int STR_2131887811 = 0x7f1206c3;

    public static int STR_2131888040 = 0x7f1207a8;

    public static int STR_2131888101 = 0x7f1207e5;

    public static int STR_2131888156 = 0x7f12081c;

    public static int STR_2131888214 = 0x7f120856;

    public static int STR_2131888268 = 0x7f12088c;

    public static int STR_2131888320 = 0x7f1208c0;

    /**
     * Eighth run starts at 0x3c = 60, giving 2131886140. Class.getDeclaredFields returns fields in
     * no particular order, so code that lists these values through reflection and needs a stable
     * order has to sort them itself.
     */
    public static int STR_2131886140 = 0x7f12003c;

    public static int STR_2131886192 = 0x7f120070;

    public static int STR_2131886244 = 0x7f1200a4;

    /**
     * A large step in this slot: the previous run had 0xd7 (215) here and this run has 0xed (237),
     * 22 higher. The name agrees, 2131886080 + 237 = 2131886317.
     */
    public static int STR_2131886317 = 0x7f1200ed;

    /**
     * 0x14a is 330, giving 2131886410, one above the 0x149 in this slot one run earlier. All
     * values span 2131886107 to 2131888354, a range of 2247, so an array indexed by value minus
     * 2131886107 would need 2248 cells to cover every one.
     */
    public static int STR_2131886410 = 0x7f12014a;

    public static int STR_2131886468 = 0x7f120184;

    public static int STR_2131886527 = 0x7f1201bf;

    public static int STR_2131886585 = 0x7f1201f9;

    public static int STR_2131886637 = 0x7f12022d;

    public static int STR_2131886689 = 0x7f120261;

    public static int STR_2131886741 = 0x7f120295;

    public static int STR_2131886794 = 0x7f1202ca;

    public static int STR_2131886852 = 0x7f120304;

    public static int STR_2131886906 = 0x7f12033a;

    public static int STR_2131886982 = 0x7f120386;

    public static int STR_2131887034 = 0x7f1203ba;

    public static int STR_2131887126 = 0x7f120416;

    public static int STR_2131887178 = 0x7f12044a;

    public static int STR_2131887303 = 0x7f1204c7;

    public static int STR_2131887441 = 0x7f120551;

    public static int STR_2131887498 = 0x7f12058a;

    public static int STR_2131887550 = 0x7f1205be;

    public static int STR_2131887602 = 0x7f1205f2;

    public static int STR_2131887654 = 0x7f120626;

    public static int STR_2131887707 = 0x7f12065b;

    public static int STR_2131887758 = 0x7f12068e;

    public static int STR_2131887812 = 0x7f1206c4;

    public static int STR_2131888041 = 0x7f1207a9;

    public static int STR_2131888102 = 0x7f1207e6;

    public static int STR_2131888157 = 0x7f12081d;

    public static int STR_2131888215 = 0x7f120857;

    public static int STR_2131888269 = 0x7f12088d;

    public static int STR_2131888321 = 0x7f1208c1;

    /**
     * Ninth run starts at 0x3d = 61, giving 2131886141. Boxing these values into Integer gives
     * objects outside the small cached range of Integer.valueOf, which covers only -128 to 127, so
     * two boxed copies of one value must be compared with equals, not ==.
     */
    public static int STR_2131886141 = 0x7f12003d;

    public static int STR_2131886193 = 0x7f120071;

    public static int STR_2131886245 = 0x7f1200a5;

    public static int STR_2131886318 = 0x7f1200ee;

    /**
     * 0x151 is 337, giving 2131886417, seven above the 0x14a of the previous run. Steps like this
     * recur in this slot, so the line above gives no reliable hint of the next value.
     */
    public static int STR_2131886417 = 0x7f120151;

    public static int STR_2131886469 = 0x7f120185;

    public static int STR_2131886528 = 0x7f1201c0;

    public static int STR_2131886586 = 0x7f1201fa;

    public static int STR_2131886638 = 0x7f12022e;

    public static int STR_2131886690 = 0x7f120262;

    public static int STR_2131886742 = 0x7f120296;

    public static int STR_2131886795 = 0x7f1202cb;

    public static int STR_2131886853 = 0x7f120305;

    public static int STR_2131886907 = 0x7f12033b;

    public static int STR_2131886983 = 0x7f120387;

    public static int STR_2131887035 = 0x7f1203bb;

    public static int STR_2131887127 = 0x7f120417;

    /**
     * 0x494 is 4*256 + 9*16 + 4 = 1172, giving 2131887252. One run earlier the entry in this
     * position was 0x44a (1098); from the next entry on, this run again sits one above the
     * previous run, 0x4c8 after 0x4c7, so the break is confined to this position.
     */
    public static int STR_2131887252 = 0x7f120494;

    public static int STR_2131887304 = 0x7f1204c8;

    public static int STR_2131887442 = 0x7f120552;

    public static int STR_2131887499 = 0x7f12058b;

    public static int STR_2131887551 = 0x7f1205bf;

    public static int STR_2131887603 = 0x7f1205f3;

    public static int STR_2131887655 = 0x7f120627;

    public static int STR_2131887708 = 0x7f12065c;

    public static int STR_2131887759 = 0x7f12068f;

    public static int STR_2131887813 = 0x7f1206c5;

    public static int STR_2131888042 = 0x7f1207aa;

    public static int STR_2131888103 = 0x7f1207e7;

    public static int STR_2131888158 = 0x7f12081e;

    public static int STR_2131888216 = 0x7f120858;

    public static int STR_2131888270 = 0x7f12088e;

    public static int STR_2131888322 = 0x7f1208c2;

    /**
     * Tenth run starts at 0x3e = 62, giving 2131886142. Each value is a 32-bit int that stays
     * positive when widened to long, so no masking is needed when these values are stored or
     * compared as long.
     */
    public static int STR_2131886142 = 0x7f12003e;

    public static int STR_2131886194 = 0x7f120072;

    public static int STR_2131886246 = 0x7f1200a6;

    /**
     * 0xef is 239, giving 2131886319, two above the 0xed in this slot one run earlier.
     */
    public static int STR_2131886319 = 0x7f1200ef;

    public static int STR_2131886418 = 0x7f120152;

    public static int STR_2131886470 = 0x7f120186;

    public static int STR_2131886529 = 0x7f1201c1;

    public static int STR_2131886587 = 0x7f1201fb;

    public static int STR_2131886639 = 0x7f12022f;

    public static int STR_2131886691 = 0x7f120263;

    public static int STR_2131886743 = 0x7f120297;

    public static int STR_2131886796 = 0x7f1202cc;

    public static int STR_2131886854 = 0x7f120306;

    public static int STR_2131886908 = 0x7f12033c;

    public static int STR_2131886984 = 0x7f120388;

    public static int STR_2131887036 = 0x7f1203bc;

    public static int STR_2131887128 = 0x7f120418;

    public static int STR_2131887253 = 0x7f120495;

    public static int STR_2131887305 = 0x7f1204c9;

    public static int STR_2131887443 = 0x7f120553;

    public static int STR_2131887500 = 0x7f12058c;

    public static int STR_2131887552 = 0x7f1205c0;

    public static int STR_2131887604 = 0x7f1205f4;

    public static int STR_2131887656 = 0x7f120628;

    public static int STR_2131887709 = 0x7f12065d;

    public static int STR_2131887760 = 0x7f120690;

    public static int STR_2131887814 = 0x7f1206c6;

    public static int STR_2131888043 = 0x7f1207ab;

    public static int STR_2131888105 = 0x7f1207e9;

    public static int STR_2131888159 = 0x7f12081f;

    public static int STR_2131888217 = 0x7f120859;

    public static int STR_2131888271 = 0x7f12088f;

    public static int STR_2131888323 = 0x7f1208c3;

    /**
     * Eleventh run starts at 0x3f = 63, giving 2131886143. Integer.hashCode of a boxed value is
     * the value itself, so these numbers spread across hash buckets by their low bits, which here
     * differ while the upper 0x7f12 part is the same for all.
     */
    public static int STR_2131886143 = 0x7f12003f;

    public static int STR_2131886195 = 0x7f120073;

    public static int STR_2131886247 = 0x7f1200a7;

    /**
     * 0xf1 is 241, giving 2131886321, again two above the run before. In decimal the name goes
     * from 2131886319 to 2131886321, the same gap as 0xef to 0xf1.
     */
    public static int STR_2131886321 = 0x7f1200f1;

    public static int STR_2131886419 = 0x7f120153;

    public static int STR_2131886471 = 0x7f120187;

    /**
     * 0x1c5 is 453, giving 2131886533, four above the 0x1c1 of the previous run. Integer.parseInt
     * on the name's digits and Integer.decode on the literal text both yield 2131886533, which
     * gives a quick check when entries are edited by hand.
     */
    public static int STR_2131886533 = 0x7f1201c5;

    public static int STR_2131886588 = 0x7f1201fc;

    public static int STR_2131886640 = 0x7f120230;

    public static int STR_2131886692 = 0x7f120264;

    public static int STR_2131886744 = 0x7f120298;

    public static int STR_2131886797 = 0x7f1202cd;

    public static int STR_2131886855 = 0x7f120307;

    public static int STR_2131886909 = 0x7f12033d;

    public static int STR_2131886985 = 0x7f120389;

    public static int STR_2131887037 = 0x7f1203bd;

    public static int STR_2131887129 = 0x7f120419;

    public static int STR_2131887254 = 0x7f120496;

    public static int STR_2131887306 = 0x7f1204ca;

    public static int STR_2131887444 = 0x7f120554;

    public static int STR_2131887501 = 0x7f12058d;

    public static int STR_2131887553 = 0x7f1205c1;

    public static int STR_2131887605 = 0x7f1205f5;

    public static int STR_2131887657 = 0x7f120629;

    public static int STR_2131887710 = 0x7f12065e;

    public static int STR_2131887761 = 0x7f120691;

    public static int STR_2131887815 = 0x7f1206c7;

    public static int STR_2131888044 = 0x7f1207ac;

    public static int STR_2131888106 = 0x7f1207ea;

    public static int STR_2131888160 = 0x7f120820;

    public static int STR_2131888218 = 0x7f12085a;

    public static int STR_2131888272 = 0x7f120890;

    public static int STR_2131888324 = 0x7f1208c4;

    /**
     * Twelfth run starts at 0x40 = 64, giving 2131886144. Class initialization happens-before any
     * read that follows it, so every thread that reads these fields after initialization sees the
     * literals assigned here, unless some code has assigned a new value since.
     */
    public static int STR_2131886144 = 0x7f120040;

    public static int STR_2131886196 = 0x7f120074;

    public static int STR_2131886248 = 0x7f1200a8;

    public static int STR_2131886322 = 0x7f1200f2;

    public static int STR_2131886420 = 0x7f120154;

    public static int STR_2131886472 = 0x7f120188;

    public static int STR_2131886534 = 0x7f1201c6;

    public static int STR_2131886589 = 0x7f1201fd;

    public static int STR_2131886641 = 0x7f120231;

    public static int STR_2131886693 = 0x7f120265;

    public static int STR_2131886745 = 0x7f120299;

    public static int STR_2131886798 = 0x7f1202ce;

    public static int STR_2131886856 = 0x7f120308;

    public static int STR_2131886910 = 0x7f12033e;

    public static int STR_2131886986 = 0x7f12038a;

    public static int STR_2131887038 = 0x7f1203be;

    public static int STR_2131887130 = 0x7f12041a;

    public static int STR_2131887255 = 0x7f120497;

    public static int STR_2131887307 = 0x7f1204cb;

    public static int STR_2131887445 = 0x7f120555;

    public static int STR_2131887502 = 0x7f12058e;

    public static int STR_2131887554 = 0x7f1205c2;

    public static int STR_2131887606 = 0x7f1205f6;

    public static int STR_2131887658 = 0x7f12062a;

    public static int STR_2131887711 = 0x7f12065f;

    public static int STR_2131887762 = 0x7f120692;

    public static int STR_2131887816 = 0x7f1206c8;

    public static int STR_2131888045 = 0x7f1207ad;

    public static int STR_2131888107 = 0x7f1207eb;

    public static int STR_2131888161 = 0x7f120821;

    public static int STR_2131888219 = 0x7f12085b;

    public static int STR_2131888273 = 0x7f120891;

    public static int STR_2131888325 = 0x7f1208c5;

    /**
     * Thirteenth run starts at 0x41 = 65, giving 2131886145. Adding two of these values overflows
     * int: 2131886145 + 2131886145 is far above 2147483647 and wraps to a negative number, so
     * arithmetic across values needs long.
     */
    public static int STR_2131886145 = 0x7f120041;

    public static int STR_2131886197 = 0x7f120075;

    public static int STR_2131886249 = 0x7f1200a9;

    public static int STR_2131886323 = 0x7f1200f3;

    public static int STR_2131886421 = 0x7f120155;

    public static int STR_2131886473 = 0x7f120189;

    public static int STR_2131886535 = 0x7f1201c7;

    public static int STR_2131886590 = 0x7f1201fe;

    public static int STR_2131886642 = 0x7f120232;

    public static int STR_2131886694 = 0x7f120266;

    public static int STR_2131886746 = 0x7f12029a;

    /**
     * 0x2cf is 2*256 + 12*16 + 15 = 719, giving 2131886799. The next run puts 0x2d3 in this slot,
     * four higher, another position where the step from run to run is not one.
     */
    public static int STR_2131886799 = 0x7f1202cf;

    public static int STR_2131886857 = 0x7f120309;

    public static int STR_2131886911 = 0x7f12033f;

    public static int STR_2131886987 = 0x7f12038b;

    public static int STR_2131887039 = 0x7f1203bf;

    public static int STR_2131887131 = 0x7f12041b;

    public static int STR_2131887256 = 0x7f120498;

    public static int STR_2131887308 = 0x7f1204cc;

    public static int STR_2131887446 = 0x7f120556;

    public static int STR_2131887503 = 0x7f12058f;

    public static int STR_2131887555 = 0x7f1205c3;

    public static int STR_2131887607 = 0x7f1205f7;

    public static int STR_2131887659 = 0x7f12062b;

    public static int STR_2131887712 = 0x7f120660;

    public static int STR_2131887763 = 0x7f120693;

    public static int STR_2131887817 = 0x7f1206c9;

    public static int STR_2131888046 = 0x7f1207ae;

    public static int STR_2131888108 = 0x7f1207ec;

    public static int STR_2131888162 = 0x7f120822;

    public static int STR_2131888220 = 0x7f12085c;

    public static int STR_2131888274 = 0x7f120892;

    public static int STR_2131888326 = 0x7f1208c6;

    /**
     * Fourteenth run starts at 0x42 = 66, giving 2131886146. A field of this class can be reached
     * through an instance reference of a subclass as well, but that still reads the single static
     * copy declared here.
     */
    public static int STR_2131886146 = 0x7f120042;

    public static int STR_2131886198 = 0x7f120076;

    public static int STR_2131886250 = 0x7f1200aa;

    /**
     * 0x117 is 279, giving 2131886359, which is 36 above the 0xf3 (243) in this slot one run
     * earlier. The value is lower than 0x141, declared far above in the first run, so a new
     * entry's place in the source says nothing about where its value falls.
     */
    public static int STR_2131886359 = 0x7f120117;

    public static int STR_2131886422 = 0x7f120156;

    public static int STR_2131886474 = 0x7f12018a;

    public static int STR_2131886536 = 0x7f1201c8;

    public static int STR_2131886591 = 0x7f1201ff;

    public static int STR_2131886643 = 0x7f120233;

    public static int STR_2131886695 = 0x7f120267;

    public static int STR_2131886747 = 0x7f12029b;

    public static int STR_2131886803 = 0x7f1202d3;

    public static int STR_2131886858 = 0x7f12030a;

    public static int STR_2131886912 = 0x7f120340;

    public static int STR_2131886988 = 0x7f12038c;

    public static int STR_2131887040 = 0x7f1203c0;

    public static int STR_2131887132 = 0x7f12041c;

    public static int STR_2131887257 = 0x7f120499;

    public static int STR_2131887309 = 0x7f1204cd;

    public static int STR_2131887447 = 0x7f120557;

    public static int STR_2131887504 = 0x7f120590;

    public static int STR_2131887556 = 0x7f1205c4;

    public static int STR_2131887608 = 0x7f1205f8;

    public static int STR_2131887660 = 0x7f12062c;

    public static int STR_2131887713 = 0x7f120661;

    public static int STR_2131887764 = 0x7f120694;

    public static int STR_2131887818 = 0x7f1206ca;

    public static int STR_2131888047 = 0x7f1207af;

    public static int STR_2131888109 = 0x7f1207ed;

    public static int STR_2131888163 = 0x7f120823;

    public static int STR_2131888221 = 0x7f12085d;

    public static int STR_2131888275 = 0x7f120893;

    public static int STR_2131888327 = 0x7f1208c7;

    /**
     * Fifteenth run starts at 0x43 = 67, giving 2131886147. No field in the class is read by code
     * inside the class, so its behaviour is fully described by the values it holds.
     */
    public static int STR_2131886147 = 0x7f120043;

    public static int STR_2131886199 = 0x7f120077;

    public static int STR_2131886251 = 0x7f1200ab;

    public static int STR_2131886360 = 0x7f120118;

    public static int STR_2131886423 = 0x7f120157;

    public static int STR_2131886475 = 0x7f12018b;

    public static int STR_2131886537 = 0x7f1201c9;

    public static int STR_2131886592 = 0x7f120200;

    public static int STR_2131886644 = 0x7f120234;

    public static int STR_2131886696 = 0x7f120268;

    public static int STR_2131886748 = 0x7f12029c;

    public static int STR_2131886804 = 0x7f1202d4;

    public static int STR_2131886859 = 0x7f12030b;

    /**
     * 0x345 is 837, giving 2131886917, five above the 0x340 in the previous run.
     */
    public static int STR_2131886917 = 0x7f120345;

    public static int STR_2131886989 = 0x7f12038d;

    public static int STR_2131887041 = 0x7f1203c1;

    public static int STR_2131887133 = 0x7f12041d;

    public static int STR_2131887258 = 0x7f12049a;

    /**
     * 0x4e4 is 4*256 + 14*16 + 4 = 1252, giving 2131887332; one run earlier this slot had 0x4cd
     * (1229), a step of 23.
     */
    public static int STR_2131887332 = 0x7f1204e4;

    public static int STR_2131887448 = 0x7f120558;

    public static int STR_2131887505 = 0x7f120591;

    public static int STR_2131887557 = 0x7f1205c5;

    public static int STR_2131887609 = 0x7f1205f9;

    public static int STR_2131887661 = 0x7f12062d;

    public static int STR_2131887714 = 0x7f120662;

    public static int STR_2131887765 = 0x7f120695;

    public static int STR_2131887819 = 0x7f1206cb;

    public static int STR_2131888048 = 0x7f1207b0;

    public static int STR_2131888110 = 0x7f1207ee;

    public static int STR_2131888164 = 0x7f120824;

    public static int STR_2131888222 = 0x7f12085e;

    public static int STR_2131888276 = 0x7f120894;

    public static int STR_2131888328 = 0x7f1208c8;

    /**
     * Sixteenth run starts at 0x44 = 68, giving 2131886148. Other code refers to these fields only
     * by name, so renaming one to match a changed literal requires every reference to change with
     * it.
     */
    public static int STR_2131886148 = 0x7f120044;

    public static int STR_2131886200 = 0x7f120078;

    public static int STR_2131886252 = 0x7f1200ac;

    public static int STR_2131886361 = 0x7f120119;

    public static int STR_2131886424 = 0x7f120158;

    public static int STR_2131886476 = 0x7f12018c;

    public static int STR_2131886538 = 0x7f1201ca;

    public static int STR_2131886593 = 0x7f120201;

    public static int STR_2131886645 = 0x7f120235;

    public static int STR_2131886697 = 0x7f120269;

    public static int STR_2131886749 = 0x7f12029d;

    public static int STR_2131886805 = 0x7f1202d5;

    public static int STR_2131886860 = 0x7f12030c;

    public static int STR_2131886918 = 0x7f120346;

    public static int STR_2131886990 = 0x7f12038e;

    public static int STR_2131887042 = 0x7f1203c2;

    public static int STR_2131887134 = 0x7f12041e;

    public static int STR_2131887259 = 0x7f12049b;

    public static int STR_2131887333 = 0x7f1204e5;

    public static int STR_2131887449 = 0x7f120559;

    public static int STR_2131887506 = 0x7f120592;

    public static int STR_2131887558 = 0x7f1205c6;

    public static int STR_2131887610 = 0x7f1205fa;

    public static int STR_2131887662 = 0x7f12062e;

    public static int STR_2131887715 = 0x7f120663;

    public static int STR_2131887766 = 0x7f120696;

    public static int STR_2131887820 = 0x7f1206cc;

    public static int STR_2131888049 = 0x7f1207b1;

    public static int STR_2131888111 = 0x7f1207ef;

    public static int STR_2131888165 = 0x7f120825;

    public static int STR_2131888223 = 0x7f12085f;

    public static int STR_2131888277 = 0x7f120895;

    public static int STR_2131888329 = 0x7f1208c9;

    public static int STR_2131886149 = 0x7f120045;

    public static int STR_2131886201 = 0x7f120079;

    public static int STR_2131886253 = 0x7f1200ad;

    /**
     * 0x11a is 282, giving 2131886362, one above the 0x119 of the run before; after its jump of 36
     * this slot goes back to steps of one.
     */
    public static int STR_2131886362 = 0x7f12011a;

    public static int STR_2131886425 = 0x7f120159;

    public static int STR_2131886477 = 0x7f12018d;

    public static int STR_2131886539 = 0x7f1201cb;

    public static int STR_2131886594 = 0x7f120202;

    public static int STR_2131886646 = 0x7f120236;

    public static int STR_2131886698 = 0x7f12026a;

    public static int STR_2131886750 = 0x7f12029e;

    public static int STR_2131886806 = 0x7f1202d6;

    public static int STR_2131886861 = 0x7f12030d;

    public static int STR_2131886919 = 0x7f120347;

    public static int STR_2131886991 = 0x7f12038f;

    public static int STR_2131887043 = 0x7f1203c3;

    public static int STR_2131887135 = 0x7f12041f;

    public static int STR_2131887260 = 0x7f12049c;

    public static int STR_2131887334 = 0x7f1204e6;

    public static int STR_2131887450 = 0x7f12055a;

    public static int STR_2131887507 = 0x7f120593;

    public static int STR_2131887559 = 0x7f1205c7;

    public static int STR_2131887611 = 0x7f1205fb;

    public static int STR_2131887663 = 0x7f12062f;

    public static int STR_2131887716 = 0x7f120664;

    public static int STR_2131887767 = 0x7f120697;

    public static int STR_2131887821 = 0x7f1206cd;

    public static int STR_2131888050 = 0x7f1207b2;

    public static int STR_2131888112 = 0x7f1207f0;

    public static int STR_2131888166 = 0x7f120826;

    public static int STR_2131888224 = 0x7f120860;

    public static int STR_2131888278 = 0x7f120896;

    public static int STR_2131888330 = 0x7f1208ca;

    /**
     * Eighteenth run starts at 0x46 = 70, giving 2131886150. Changing a literal without changing
     * the name, or the reverse, still compiles, so the decimal-to-hex check is the only way to
     * catch such a mismatch.
     */
    public static int STR_2131886150 = 0x7f120046;

    public static int STR_2131886202 = 0x7f12007a;

    public static int STR_2131886254 = 0x7f1200ae;

    public static int STR_2131886363 = 0x7f12011b;

    public static int STR_2131886426 = 0x7f12015a;

    public static int STR_2131886478 = 0x7f12018e;

    public static int STR_2131886540 = 0x7f1201cc;

    public static int STR_2131886595 = 0x7f120203;

    public static int STR_2131886647 = 0x7f120237;

    public static int STR_2131886699 = 0x7f12026b;

    public static int STR_2131886751 = 0x7f12029f;

    public static int STR_2131886807 = 0x7f1202d7;

    public static int STR_2131886862 = 0x7f12030e;

    public static int STR_2131886920 = 0x7f120348;

    public static int STR_2131886992 = 0x7f120390;

    public static int STR_2131887044 = 0x7f1203c4;

    public static int STR_2131887136 = 0x7f120420;

    public static int STR_2131887261 = 0x7f12049d;

    public static int STR_2131887335 = 0x7f1204e7;

    public static int STR_2131887451 = 0x7f12055b;

    public static int STR_2131887508 = 0x7f120594;

    public static int STR_2131887560 = 0x7f1205c8;

    public static int STR_2131887612 = 0x7f1205fc;

    public static int STR_2131887664 = 0x7f120630;

    public static int STR_2131887717 = 0x7f120665;

    public static int STR_2131887768 = 0x7f120698;

    public static int STR_2131887822 = 0x7f1206ce;

    public static int STR_2131888051 = 0x7f1207b3;

    public static int STR_2131888113 = 0x7f1207f1;

    public static int STR_2131888167 = 0x7f120827;

    public static int STR_2131888225 = 0x7f120861;

    public static int STR_2131888279 = 0x7f120897;

    public static int STR_2131888331 = 0x7f1208cb;

    public static int STR_2131886151 = 0x7f120047;

    public static int STR_2131886203 = 0x7f12007b;

    public static int STR_2131886255 = 0x7f1200af;

    public static int STR_2131886364 = 0x7f12011c;

    public static int STR_2131886427 = 0x7f12015b;

    public static int STR_2131886479 = 0x7f12018f;

    public static int STR_2131886541 = 0x7f1201cd;

    public static int STR_2131886596 = 0x7f120204;

    public static int STR_2131886648 = 0x7f120238;

    public static int STR_2131886700 = 0x7f12026c;

    public static int STR_2131886752 = 0x7f1202a0;

    public static int STR_2131886808 = 0x7f1202d8;

    public static int STR_2131886863 = 0x7f12030f;

    public static int STR_2131886921 = 0x7f120349;

    public static int STR_2131886993 = 0x7f120391;

    public static int STR_2131887045 = 0x7f1203c5;

    public static int STR_2131887137 = 0x7f120421;

    public static int STR_2131887262 = 0x7f12049e;

    public static int STR_2131887336 = 0x7f1204e8;

    public static int STR_2131887452 = 0x7f12055c;

    public static int STR_2131887509 = 0x7f120595;

    public static int STR_2131887561 = 0x7f1205c9;

    public static int STR_2131887613 = 0x7f1205fd;

    /**
     * 0x632 is 6*256 + 3*16 + 2 = 1586, giving 2131887666, two above the 0x630 one run earlier.
     */
    public static int STR_2131887666 = 0x7f120632;

    public static int STR_2131887718 = 0x7f120666;

    public static int STR_2131887769 = 0x7f120699;

    public static int STR_2131887823 = 0x7f1206cf;

    public static int STR_2131888052 = 0x7f1207b4;

    public static int STR_2131888114 = 0x7f1207f2;

    public static int STR_2131888168 = 0x7f120828;

    public static int STR_2131888226 = 0x7f120862;

    public static int STR_2131888280 = 0x7f120898;

    public static int STR_2131888332 = 0x7f1208cc;

    public static int STR_2131886152 = 0x7f120048;

    public static int STR_2131886204 = 0x7f12007c;

    public static int STR_2131886256 = 0x7f1200b0;

    public static int STR_2131886365 = 0x7f12011d;

    public static int STR_2131886428 = 0x7f12015c;

    public static int STR_2131886480 = 0x7f120190;

    public static int STR_2131886542 = 0x7f1201ce;

    public static int STR_2131886597 = 0x7f120205;

    public static int STR_2131886649 = 0x7f120239;

    public static int STR_2131886701 = 0x7f12026d;

    public static int STR_2131886753 = 0x7f1202a1;

    public static int STR_2131886809 = 0x7f1202d9;

    public static int STR_2131886864 = 0x7f120310;

    public static int STR_2131886922 = 0x7f12034a;

    public static int STR_2131886994 = 0x7f120392;

    public static int STR_2131887046 = 0x7f1203c6;

    public static int STR_2131887138 = 0x7f120422;

    public static int STR_2131887263 = 0x7f12049f;

    public static int STR_2131887337 = 0x7f1204e9;

    public static int STR_2131887453 = 0x7f12055d;

    public static int STR_2131887510 = 0x7f120596;

    public static int STR_2131887562 = 0x7f1205ca;

    public static int STR_2131887614 = 0x7f1205fe;

    public static int STR_2131887667 = 0x7f120633;

    public static int STR_2131887719 = 0x7f120667;

    public static int STR_2131887770 = 0x7f12069a;

    public static int STR_2131887824 = 0x7f1206d0;

    /**
     * 0x7b7 is 7*256 + 11*16 + 7 = 1975, giving 2131888055; one run earlier this slot held 0x7b4
     * (1972), a step of 3.
     */
    public static int STR_2131888055 = 0x7f1207b7;

    public static int STR_2131888115 = 0x7f1207f3;

    public static int STR_2131888169 = 0x7f120829;

    public static int STR_2131888227 = 0x7f120863;

    public static int STR_2131888281 = 0x7f120899;

    public static int STR_2131888333 = 0x7f1208cd;

    public static int STR_2131886153 = 0x7f120049;

    public static int STR_2131886205 = 0x7f12007d;

    public static int STR_2131886257 = 0x7f1200b1;

    public static int STR_2131886366 = 0x7f12011e;

    public static int STR_2131886429 = 0x7f12015d;

    public static int STR_2131886481 = 0x7f120191;

    public static int STR_2131886543 = 0x7f1201cf;

    public static int STR_2131886598 = 0x7f120206;

    public static int STR_2131886650 = 0x7f12023a;

    public static int STR_2131886702 = 0x7f12026e;

    public static int STR_2131886754 = 0x7f1202a2;

    public static int STR_2131886810 = 0x7f1202da;

    public static int STR_2131886865 = 0x7f120311;

    public static int STR_2131886923 = 0x7f12034b;

    public static int STR_2131886995 = 0x7f120393;

    public static int STR_2131887047 = 0x7f1203c7;

    public static int STR_2131887139 = 0x7f120423;

    public static int STR_2131887264 = 0x7f1204a0;

    public static int STR_2131887338 = 0x7f1204ea;

    public static int STR_2131887454 = 0x7f12055e;

    public static int STR_2131887511 = 0x7f120597;

    public static int STR_2131887563 = 0x7f1205cb;

    public static int STR_2131887615 = 0x7f1205ff;

    public static int STR_2131887668 = 0x7f120634;

    public static int STR_2131887720 = 0x7f120668;

    public static int STR_2131887771 = 0x7f12069b;

    public static int STR_2131887825 = 0x7f1206d1;

    public static int STR_2131888056 = 0x7f1207b8;

    public static int STR_2131888116 = 0x7f1207f4;

    public static int STR_2131888170 = 0x7f12082a;

    public static int STR_2131888228 = 0x7f120864;

    public static int STR_2131888282 = 0x7f12089a;

    public static int STR_2131888334 = 0x7f1208ce;

    public static int STR_2131886154 = 0x7f12004a;

    public static int STR_2131886206 = 0x7f12007e;

    public static int STR_2131886258 = 0x7f1200b2;

    public static int STR_2131886367 = 0x7f12011f;

    public static int STR_2131886430 = 0x7f12015e;

    public static int STR_2131886482 = 0x7f120192;

    public static int STR_2131886544 = 0x7f1201d0;

    public static int STR_2131886599 = 0x7f120207;

    public static int STR_2131886651 = 0x7f12023b;

    public static int STR_2131886703 = 0x7f12026f;

    public static int STR_2131886755 = 0x7f1202a3;

    public static int STR_2131886811 = 0x7f1202db;

    public static int STR_2131886866 = 0x7f120312;

    public static int STR_2131886924 = 0x7f12034c;

    public static int STR_2131886996 = 0x7f120394;

    public static int STR_2131887048 = 0x7f1203c8;

    public static int STR_2131887140 = 0x7f120424;

    public static int STR_2131887265 = 0x7f1204a1;

    /**
     * 0x529 is 5*256 + 2*16 + 9 = 1321, giving 2131887401. One run earlier the entry in this
     * position was 0x4ea (1258), a step of 63.
     */
    public static int STR_2131887401 = 0x7f120529;

    public static int STR_2131887455 = 0x7f12055f;

    public static int STR_2131887512 = 0x7f120598;

    public static int STR_2131887564 = 0x7f1205cc;

    public static int STR_2131887616 = 0x7f120600;

    public static int STR_2131887669 = 0x7f120635;

    public static int STR_2131887721 = 0x7f120669;

    public static int STR_2131887772 = 0x7f12069c;

    public static int STR_2131887826 = 0x7f1206d2;

    public static int STR_2131888057 = 0x7f1207b9;

    public static int STR_2131888117 = 0x7f1207f5;

    public static int STR_2131888171 = 0x7f12082b;

    public static int STR_2131888229 = 0x7f120865;

    public static int STR_2131888283 = 0x7f12089b;

    public static int STR_2131888335 = 0x7f1208cf;

    public static int STR_2131886155 = 0x7f12004b;

    public static int STR_2131886207 = 0x7f12007f;

    public static int STR_2131886259 = 0x7f1200b3;

    public static int STR_2131886368 = 0x7f120120;

    public static int STR_2131886431 = 0x7f12015f;

    public static int STR_2131886483 = 0x7f120193;

    public static int STR_2131886545 = 0x7f1201d1;

    public static int STR_2131886600 = 0x7f120208;

    public static int STR_2131886652 = 0x7f12023c;

    public static int STR_2131886704 = 0x7f120270;

    public static int STR_2131886756 = 0x7f1202a4;

    public static int STR_2131886812 = 0x7f1202dc;

    public static int STR_2131886867 = 0x7f120313;

    public static int STR_2131886925 = 0x7f12034d;

    public static int STR_2131886997 = 0x7f120395;

    public static int STR_2131887049 = 0x7f1203c9;

    public static int STR_2131887141 = 0x7f120425;

    public static int STR_2131887266 = 0x7f1204a2;

    public static int STR_2131887402 = 0x7f12052a;

    public static int STR_2131887456 = 0x7f120560;

    public static int STR_2131887513 = 0x7f120599;

    public static int STR_2131887565 = 0x7f1205cd;

    public static int STR_2131887617 = 0x7f120601;

    public static int STR_2131887670 = 0x7f120636;

    public static int STR_2131887722 = 0x7f12066a;

    public static int STR_2131887773 = 0x7f12069d;

    public static int STR_2131887827 = 0x7f1206d3;

    public static int STR_2131888058 = 0x7f1207ba;

    public static int STR_2131888118 = 0x7f1207f6;

    public static int STR_2131888172 = 0x7f12082c;

    public static int STR_2131888230 = 0x7f120866;

    public static int STR_2131888284 = 0x7f12089c;

    public static int STR_2131888336 = 0x7f1208d0;

    public static int STR_2131886156 = 0x7f12004c;

    public static int STR_2131886208 = 0x7f120080;

    public static int STR_2131886260 = 0x7f1200b4;

    /**
     * 0x122 is 290, giving 2131886370, two above the 0x120 one run earlier.
     */
    public static int STR_2131886370 = 0x7f120122;

    public static int STR_2131886432 = 0x7f120160;

    public static int STR_2131886484 = 0x7f120194;

    public static int STR_2131886546 = 0x7f1201d2;

    public static int STR_2131886601 = 0x7f120209;

    public static int STR_2131886653 = 0x7f12023d;

    public static int STR_2131886705 = 0x7f120271;

    public static int STR_2131886757 = 0x7f1202a5;

    public static int STR_2131886813 = 0x7f1202dd;

    public static int STR_2131886868 = 0x7f120314;

    public static int STR_2131886926 = 0x7f12034e;

    public static int STR_2131886998 = 0x7f120396;

    public static int STR_2131887050 = 0x7f1203ca;

    public static int STR_2131887142 = 0x7f120426;

    public static int STR_2131887267 = 0x7f1204a3;

    public static int STR_2131887403 = 0x7f12052b;

    public static int STR_2131887457 = 0x7f120561;

    public static int STR_2131887514 = 0x7f12059a;

    public static int STR_2131887566 = 0x7f1205ce;

    public static int STR_2131887618 = 0x7f120602;

    public static int STR_2131887671 = 0x7f120637;

    public static int STR_2131887723 = 0x7f12066b;

    public static int STR_2131887774 = 0x7f12069e;

    public static int STR_2131887828 = 0x7f1206d4;

    public static int STR_2131888059 = 0x7f1207bb;

    public static int STR_2131888119 = 0x7f1207f7;

    public static int STR_2131888173 = 0x7f12082d;

    public static int STR_2131888231 = 0x7f120867;

    public static int STR_2131888285 = 0x7f12089d;

    public static int STR_2131888337 = 0x7f1208d1;

    public static int STR_2131886157 = 0x7f12004d;

    public static int STR_2131886209 = 0x7f120081;

    public static int STR_2131886261 = 0x7f1200b5;

    public static int STR_2131886371 = 0x7f120123;

    public static int STR_2131886433 = 0x7f120161;

    public static int STR_2131886485 = 0x7f120195;

    public static int STR_2131886547 = 0x7f1201d3;

    public static int STR_2131886602 = 0x7f12020a;

    public static int STR_2131886654 = 0x7f12023e;

    public static int STR_2131886706 = 0x7f120272;

    public static int STR_2131886758 = 0x7f1202a6;

    public static int STR_2131886814 = 0x7f1202de;

    public static int STR_2131886869 = 0x7f120315;

    public static int STR_2131886927 = 0x7f12034f;

    public static int STR_2131886999 = 0x7f120397;

    public static int STR_2131887051 = 0x7f1203cb;

    public static int STR_2131887143 = 0x7f120427;

    public static int STR_2131887268 = 0x7f1204a4;

    public static int STR_2131887404 = 0x7f12052c;

    public static int STR_2131887458 = 0x7f120562;

    public static int STR_2131887515 = 0x7f12059b;

    public static int STR_2131887567 = 0x7f1205cf;

    public static int STR_2131887619 = 0x7f120603;

    public static int STR_2131887672 = 0x7f120638;

    public static int STR_2131887724 = 0x7f12066c;

    public static int STR_2131887775 = 0x7f12069f;

    public static int STR_2131887829 = 0x7f1206d5;

    public static int STR_2131888060 = 0x7f1207bc;

    public static int STR_2131888120 = 0x7f1207f8;

    public static int STR_2131888174 = 0x7f12082e;

    public static int STR_2131888232 = 0x7f120868;

    public static int STR_2131888286 = 0x7f12089e;

    public static int STR_2131888338 = 0x7f1208d2;

    public static int STR_2131886158 = 0x7f12004e;

    public static int STR_2131886210 = 0x7f120082;

    public static int STR_2131886262 = 0x7f1200b6;

    public static int STR_2131886372 = 0x7f120124;

    public static int STR_2131886434 = 0x7f120162;

    public static int STR_2131886486 = 0x7f120196;

    /**
     * 0x1d5 is 1*256 + 13*16 + 5 = 469, giving 2131886549, two above the 0x1d3 one run earlier.
     */
    public static int STR_2131886549 = 0x7f1201d5;

    public static int STR_2131886603 = 0x7f12020b;

    public static int STR_2131886655 = 0x7f12023f;

    public static int STR_2131886707 = 0x7f120273;

    public static int STR_2131886759 = 0x7f1202a7;

    public static int STR_2131886815 = 0x7f1202df;

    public static int STR_2131886870 = 0x7f120316;

    public static int STR_2131886928 = 0x7f120350;

    public static int STR_2131887000 = 0x7f120398;

    public static int STR_2131887052 = 0x7f1203cc;

    public static int STR_2131887144 = 0x7f120428;

    public static int STR_2131887269 = 0x7f1204a5;

    public static int STR_2131887405 = 0x7f12052d;

    public static int STR_2131887459 = 0x7f120563;

    public static int STR_2131887516 = 0x7f12059c;

    public static int STR_2131887568 = 0x7f1205d0;

    public static int STR_2131887620 = 0x7f120604;

    public static int STR_2131887673 = 0x7f120639;

    public static int STR_2131887725 = 0x7f12066d;

    public static int STR_2131887776 = 0x7f1206a0;

    public static int STR_2131887830 = 0x7f1206d6;

    public static int STR_2131888061 = 0x7f1207bd;

    public static int STR_2131888121 = 0x7f1207f9;

    public static int STR_2131888175 = 0x7f12082f;

    public static int STR_2131888233 = 0x7f120869;

    public static int STR_2131888287 = 0x7f12089f;

    public static int STR_2131888339 = 0x7f1208d3;

    /**
     * This run opens lower than any before it: 0x1b is 27, giving 2131886107, the smallest value
     * in the class. The run holds 34 entries instead of the 33 of the run above, and its second
     * entry is 0x4f, one above the 0x4e that opened the run before.
     */
    public static int STR_2131886107 = 0x7f12001b;

    public static int STR_2131886159 = 0x7f12004f;

    public static int STR_2131886211 = 0x7f120083;

    public static int STR_2131886263 = 0x7f1200b7;

    public static int STR_2131886373 = 0x7f120125;

    public static int STR_2131886435 = 0x7f120163;

    public static int STR_2131886487 = 0x7f120197;

    /**
     * 0x1d8 is 472, giving 2131886552; counted after this run's extra first entry, it sits in the
     * slot that held 0x1d5 one run earlier, a step of 3.
     */
    public static int STR_2131886552 = 0x7f1201d8;

    public static int STR_2131886604 = 0x7f12020c;

    public static int STR_2131886656 = 0x7f120240;

    public static int STR_2131886708 = 0x7f120274;

    public static int STR_2131886760 = 0x7f1202a8;

    public static int STR_2131886816 = 0x7f1202e0;

    public static int STR_2131886871 = 0x7f120317;

    public static int STR_2131886929 = 0x7f120351;

    public static int STR_2131887001 = 0x7f120399;

    public static int STR_2131887053 = 0x7f1203cd;

    public static int STR_2131887145 = 0x7f120429;

    public static int STR_2131887270 = 0x7f1204a6;

    public static int STR_2131887406 = 0x7f12052e;

    public static int STR_2131887460 = 0x7f120564;

    public static int STR_2131887517 = 0x7f12059d;

    public static int STR_2131887569 = 0x7f1205d1;

    public static int STR_2131887621 = 0x7f120605;

    public static int STR_2131887674 = 0x7f12063a;

    public static int STR_2131887726 = 0x7f12066e;

    public static int STR_2131887777 = 0x7f1206a1;

    public static int STR_2131887831 = 0x7f1206d7;

    public static int STR_2131888062 = 0x7f1207be;

    public static int STR_2131888122 = 0x7f1207fa;

    public static int STR_2131888176 = 0x7f120830;

    public static int STR_2131888234 = 0x7f12086a;

    public static int STR_2131888288 = 0x7f1208a0;

    public static int STR_2131888340 = 0x7f1208d4;

    /**
     * Next run starts at 0x1c = 28, giving 2131886108, one above the new low start of the run
     * before; from here the opening value climbs by one per run again.
     */
    public static int STR_2131886108 = 0x7f12001c;

    public static int STR_2131886160 = 0x7f120050;

    public static int STR_2131886212 = 0x7f120084;

    public static int STR_2131886264 = 0x7f1200b8;

    public static int STR_2131886374 = 0x7f120126;

    public static int STR_2131886436 = 0x7f120164;

    public static int STR_2131886488 = 0x7f120198;

    public static int STR_2131886553 = 0x7f1201d9;

    public static int STR_2131886605 = 0x7f12020d;

    public static int STR_2131886657 = 0x7f120241;

    public static int STR_2131886709 = 0x7f120275;

    public static int STR_2131886761 = 0x7f1202a9;

    public static int STR_2131886817 = 0x7f1202e1;

    public static int STR_2131886872 = 0x7f120318;

    public static int STR_2131886930 = 0x7f120352;

    public static int STR_2131887002 = 0x7f12039a;

    public static int STR_2131887054 = 0x7f1203ce;

    public static int STR_2131887146 = 0x7f12042a;

    public static int STR_2131887271 = 0x7f1204a7;

    public static int STR_2131887407 = 0x7f12052f;

    public static int STR_2131887461 = 0x7f120565;

    public static int STR_2131887518 = 0x7f12059e;

    public static int STR_2131887570 = 0x7f1205d2;

    public static int STR_2131887622 = 0x7f120606;

    public static int STR_2131887675 = 0x7f12063b;

    public static int STR_2131887727 = 0x7f12066f;

    public static int STR_2131887778 = 0x7f1206a2;

    public static int STR_2131887832 = 0x7f1206d8;

    public static int STR_2131888063 = 0x7f1207bf;

    public static int STR_2131888123 = 0x7f1207fb;

    public static int STR_2131888177 = 0x7f120831;

    public static int STR_2131888235 = 0x7f12086b;

    public static int STR_2131888289 = 0x7f1208a1;

    public static int STR_2131888341 = 0x7f1208d5;

    public static int STR_2131886109 = 0x7f12001d;

    public static int STR_2131886161 = 0x7f120051;

    public static int STR_2131886213 = 0x7f120085;

    public static int STR_2131886265 = 0x7f1200b9;

    /**
     * 0x128 is 296, giving 2131886376, two above the 0x126 one run earlier.
     */
    public static int STR_2131886376 = 0x7f120128;

    public static int STR_2131886437 = 0x7f120165;

    public static int STR_2131886489 = 0x7f120199;

    public static int STR_2131886554 = 0x7f1201da;

    public static int STR_2131886606 = 0x7f12020e;

    public static int STR_2131886658 = 0x7f120242;

    public static int STR_2131886710 = 0x7f120276;

    public static int STR_2131886762 = 0x7f1202aa;

    public static int STR_2131886818 = 0x7f1202e2;

    public static int STR_2131886873 = 0x7f120319;

    public static int STR_2131886931 = 0x7f120353;

    public static int STR_2131887003 = 0x7f12039b;

    public static int STR_2131887055 = 0x7f1203cf;

    public static int STR_2131887147 = 0x7f12042b;

    public static int STR_2131887272 = 0x7f1204a8;

    public static int STR_2131887408 = 0x7f120530;

    public static int STR_2131887462 = 0x7f120566;

    public static int STR_2131887519 = 0x7f12059f;

    public static int STR_2131887571 = 0x7f1205d3;

    public static int STR_2131887623 = 0x7f120607;

    public static int STR_2131887676 = 0x7f12063c;

    public static int STR_2131887728 = 0x7f120670;

    public static int STR_2131887779 = 0x7f1206a3;

    public static int STR_2131887833 = 0x7f1206d9;

    public static int STR_2131888064 = 0x7f1207c0;

    public static int STR_2131888124 = 0x7f1207fc;

    public static int STR_2131888178 = 0x7f120832;

    /**
     * 0x86e is 8*256 + 6*16 + 14 = 2158, giving 2131888238, three above the 0x86b one run earlier.
     */
    public static int STR_2131888238 = 0x7f12086e;

    public static int STR_2131888290 = 0x7f1208a2;

    public static int STR_2131888342 = 0x7f1208d6;

    public static int STR_2131886110 = 0x7f12001e;

    public static int STR_2131886162 = 0x7f120052;

    public static int STR_2131886214 = 0x7f120086;

    public static int STR_2131886266 = 0x7f1200ba;

    public static int STR_2131886377 = 0x7f120129;

    public static int STR_2131886438 = 0x7f120166;

    public static int STR_2131886490 = 0x7f12019a;

    public static int STR_2131886555 = 0x7f1201db;

    public static int STR_2131886607 = 0x7f12020f;

    public static int STR_2131886659 = 0x7f120243;

    public static int STR_2131886711 = 0x7f120277;

    public static int STR_2131886763 = 0x7f1202ab;

    public static int STR_2131886819 = 0x7f1202e3;

    public static int STR_2131886874 = 0x7f12031a;

    public static int STR_2131886932 = 0x7f120354;

    public static int STR_2131887004 = 0x7f12039c;

    public static int STR_2131887056 = 0x7f1203d0;

    public static int STR_2131887148 = 0x7f12042c;

    public static int STR_2131887273 = 0x7f1204a9;

    public static int STR_2131887409 = 0x7f120531;

    public static int STR_2131887463 = 0x7f120567;

    public static int STR_2131887520 = 0x7f1205a0;

    public static int STR_2131887572 = 0x7f1205d4;

    public static int STR_2131887624 = 0x7f120608;

    public static int STR_2131887677 = 0x7f12063d;

    public static int STR_2131887780 = 0x7f1206a4;

    /**
     * 0x787 is 7*256 + 8*16 + 7 = 1927, giving 2131888007, well below the 0x7c0 that follows it,
     * so even within one run a value can sit far below its neighbour's jump.
     */
    public static int STR_2131888007 = 0x7f120787;

    public static int STR_2131888065 = 0x7f1207c1;

    public static int STR_2131888125 = 0x7f1207fd;

    public static int STR_2131888179 = 0x7f120833;

    public static int STR_2131888239 = 0x7f12086f;

    public static int STR_2131888291 = 0x7f1208a3;

    public static int STR_2131888343 = 0x7f1208d7;

    public static int STR_2131886111 = 0x7f12001f;

    public static int STR_2131886163 = 0x7f120053;

    public static int STR_2131886215 = 0x7f120087;

    public static int STR_2131886267 = 0x7f1200bb;

    public static int STR_2131886378 = 0x7f12012a;

    public static int STR_2131886439 = 0x7f120167;

    public static int STR_2131886491 = 0x7f12019b;

    public static int STR_2131886556 = 0x7f1201dc;

    public static int STR_2131886608 = 0x7f120210;

    public static int STR_2131886660 = 0x7f120244;

    public static int STR_2131886712 = 0x7f120278;

    public static int STR_2131886765 = 0x7f1202ad;

    public static int STR_2131886820 = 0x7f1202e4;

    public static int STR_2131886875 = 0x7f12031b;

    public static int STR_2131886933 = 0x7f120355;

    public static int STR_2131887005 = 0x7f12039d;

    public static int STR_2131887057 = 0x7f1203d1;

    public static int STR_2131887149 = 0x7f12042d;

    public static int STR_2131887274 = 0x7f1204aa;

    public static int STR_2131887411 = 0x7f120533;

    public static int STR_2131887464 = 0x7f120568;

    public static int STR_2131887521 = 0x7f1205a1;

    public static int STR_2131887573 = 0x7f1205d5;

    public static int STR_2131887625 = 0x7f120609;

    public static int STR_2131887678 = 0x7f12063e;

    public static int STR_2131887729 = 0x7f120671;

    public static int STR_2131887781 = 0x7f1206a5;

    /**
     * 0x78c is 7*256 + 8*16 + 12 = 1932, giving 2131888012, five above the 0x787 in this slot one
     * run earlier.
     */
    public static int STR_2131888012 = 0x7f12078c;

    public static int STR_2131888066 = 0x7f1207c2;

    public static int STR_2131888126 = 0x7f1207fe;

    public static int STR_2131888180 = 0x7f120834;

    public static int STR_2131888240 = 0x7f120870;

    public static int STR_2131888292 = 0x7f1208a4;

    public static int STR_2131888344 = 0x7f1208d8;

    public static int STR_2131886112 = 0x7f120020;

    public static int STR_2131886164 = 0x7f120054;

    public static int STR_2131886216 = 0x7f120088;

    public static int STR_2131886268 = 0x7f1200bc;

    public static int STR_2131886379 = 0x7f12012b;

    public static int STR_2131886440 = 0x7f120168;

    public static int STR_2131886492 = 0x7f12019c;

    public static int STR_2131886557 = 0x7f1201dd;

    public static int STR_2131886609 = 0x7f120211;

    public static int STR_2131886661 = 0x7f120245;

    public static int STR_2131886713 = 0x7f120279;

    public static int STR_2131886766 = 0x7f1202ae;

    public static int STR_2131886821 = 0x7f1202e5;

    public static int STR_2131886876 = 0x7f12031c;

    public static int STR_2131886934 = 0x7f120356;

    public static int STR_2131887006 = 0x7f12039e;

    public static int STR_2131887058 = 0x7f1203d2;

    public static int STR_2131887150 = 0x7f12042e;

    public static int STR_2131887275 = 0x7f1204ab;

    public static int STR_2131887412 = 0x7f120534;

    public static int STR_2131887465 = 0x7f120569;

    public static int STR_2131887522 = 0x7f1205a2;

    public static int STR_2131887574 = 0x7f1205d6;

    public static int STR_2131887626 = 0x7f12060a;

    public static int STR_2131887679 = 0x7f12063f;

    public static int STR_2131887730 = 0x7f120672;

    public static int STR_2131887782 = 0x7f1206a6;

    public static int STR_2131888013 = 0x7f12078d;

    public static int STR_2131888067 = 0x7f1207c3;

    /**
     * 0x7ff is 2047, giving 2131888127; the same slot holds 0x800 one run later, where the hex
     * literal gains a digit position while the decimal name just rises to 2131888128.
     */
    public static int STR_2131888127 = 0x7f1207ff;

    public static int STR_2131888181 = 0x7f120835;

    public static int STR_2131888241 = 0x7f120871;

    public static int STR_2131888293 = 0x7f1208a5;

    public static int STR_2131888345 = 0x7f1208d9;

    public static int STR_2131886113 = 0x7f120021;

    public static int STR_2131886165 = 0x7f120055;

    public static int STR_2131886217 = 0x7f120089;

    public static int STR_2131886269 = 0x7f1200bd;

    public static int STR_2131886380 = 0x7f12012c;

    public static int STR_2131886441 = 0x7f120169;

    public static int STR_2131886493 = 0x7f12019d;

    public static int STR_2131886558 = 0x7f1201de;

    public static int STR_2131886610 = 0x7f120212;

    public static int STR_2131886662 = 0x7f120246;

    public static int STR_2131886714 = 0x7f12027a;

    public static int STR_2131886767 = 0x7f1202af;

    public static int STR_2131886822 = 0x7f1202e6;

    public static int STR_2131886877 = 0x7f12031d;

    /**
     * 0x361 is 3*256 + 6*16 + 1 = 865, giving 2131886945, eleven above the 0x356 one run earlier.
     */
    public static int STR_2131886945 = 0x7f120361;

    public static int STR_2131887007 = 0x7f12039f;

    public static int STR_2131887059 = 0x7f1203d3;

    public static int STR_2131887151 = 0x7f12042f;

    public static int STR_2131887276 = 0x7f1204ac;

    public static int STR_2131887413 = 0x7f120535;

    public static int STR_2131887466 = 0x7f12056a;

    public static int STR_2131887523 = 0x7f1205a3;

    public static int STR_2131887575 = 0x7f1205d7;

    public static int STR_2131887627 = 0x7f12060b;

    public static int STR_2131887680 = 0x7f120640;

    public static int STR_2131887731 = 0x7f120673;

    public static int STR_2131887785 = 0x7f1206a9;

    public static int STR_2131888014 = 0x7f12078e;

    public static int STR_2131888068 = 0x7f1207c4;

    public static int STR_2131888128 = 0x7f120800;

    public static int STR_2131888182 = 0x7f120836;

    public static int STR_2131888242 = 0x7f120872;

    public static int STR_2131888294 = 0x7f1208a6;

    public static int STR_2131888346 = 0x7f1208da;

    public static int STR_2131886114 = 0x7f120022;

    public static int STR_2131886166 = 0x7f120056;

    public static int STR_2131886218 = 0x7f12008a;

    public static int STR_2131886270 = 0x7f1200be;

    public static int STR_2131886381 = 0x7f12012d;

    public static int STR_2131886442 = 0x7f12016a;

    public static int STR_2131886494 = 0x7f12019e;

    public static int STR_2131886559 = 0x7f1201df;

    public static int STR_2131886611 = 0x7f120213;

    public static int STR_2131886663 = 0x7f120247;

    public static int STR_2131886715 = 0x7f12027b;

    public static int STR_2131886768 = 0x7f1202b0;

    public static int STR_2131886823 = 0x7f1202e7;

    /**
     * 0x31f is 3*256 + 16 + 15 = 799, giving 2131886879, two above the 0x31d one run earlier.
     */
    public static int STR_2131886879 = 0x7f12031f;

    public static int STR_2131886946 = 0x7f120362;

    public static int STR_2131887008 = 0x7f1203a0;

    public static int STR_2131887060 = 0x7f1203d4;

    public static int STR_2131887152 = 0x7f120430;

    public static int STR_2131887277 = 0x7f1204ad;

    public static int STR_2131887414 = 0x7f120536;

    public static int STR_2131887467 = 0x7f12056b;

    public static int STR_2131887524 = 0x7f1205a4;

    public static int STR_2131887576 = 0x7f1205d8;

    public static int STR_2131887628 = 0x7f12060c;

    public static int STR_2131887681 = 0x7f120641;

    public static int STR_2131887732 = 0x7f120674;

    public static int STR_2131887786 = 0x7f1206aa;

    public static int STR_2131888015 = 0x7f12078f;

    public static int STR_2131888069 = 0x7f1207c5;

    public static int STR_2131888129 = 0x7f120801;

    public static int STR_2131888183 = 0x7f120837;

    public static int STR_2131888243 = 0x7f120873;

    public static int STR_2131888295 = 0x7f1208a7;

    public static int STR_2131888347 = 0x7f1208db;

    /**
     * This run has 32 entries, one fewer than most, and the run after it has 34; run length is not
     * fixed, so counting entries from a run's start does not locate a value.
     */
    public static int STR_2131886115 = 0x7f120023;

    public static int STR_2131886167 = 0x7f120057;

    public static int STR_2131886219 = 0x7f12008b;

    public static int STR_2131886271 = 0x7f1200bf;

    public static int STR_2131886382 = 0x7f12012e;

    public static int STR_2131886443 = 0x7f12016b;

    public static int STR_2131886495 = 0x7f12019f;

    public static int STR_2131886560 = 0x7f1201e0;

    public static int STR_2131886612 = 0x7f120214;

    public static int STR_2131886664 = 0x7f120248;

    public static int STR_2131886716 = 0x7f12027c;

    public static int STR_2131886769 = 0x7f1202b1;

    public static int STR_2131886824 = 0x7f1202e8;

    public static int STR_2131886881 = 0x7f120321;

    public static int STR_2131886950 = 0x7f120366;

    public static int STR_2131887009 = 0x7f1203a1;

    public static int STR_2131887153 = 0x7f120431;

    public static int STR_2131887278 = 0x7f1204ae;

    public static int STR_2131887415 = 0x7f120537;

    public static int STR_2131887468 = 0x7f12056c;

    public static int STR_2131887525 = 0x7f1205a5;

    public static int STR_2131887577 = 0x7f1205d9;

    public static int STR_2131887629 = 0x7f12060d;

    public static int STR_2131887682 = 0x7f120642;

    public static int STR_2131887733 = 0x7f120675;

    public static int STR_2131887787 = 0x7f1206ab;

    public static int STR_2131888016 = 0x7f120790;

    public static int STR_2131888070 = 0x7f1207c6;

    /**
     * 0x804 is 8*256 + 4 = 2052, giving 2131888132, three above the 0x801 one run earlier.
     */
    public static int STR_2131888132 = 0x7f120804;

    public static int STR_2131888244 = 0x7f120874;

    public static int STR_2131888296 = 0x7f1208a8;

    public static int STR_2131888348 = 0x7f1208dc;

    public static int STR_2131886116 = 0x7f120024;

    public static int STR_2131886168 = 0x7f120058;

    public static int STR_2131886220 = 0x7f12008c;

    public static int STR_2131886272 = 0x7f1200c0;

    public static int STR_2131886383 = 0x7f12012f;

    public static int STR_2131886444 = 0x7f12016c;

    public static int STR_2131886496 = 0x7f1201a0;

    public static int STR_2131886561 = 0x7f1201e1;

    public static int STR_2131886613 = 0x7f120215;

    public static int STR_2131886665 = 0x7f120249;

    public static int STR_2131886717 = 0x7f12027d;

    public static int STR_2131886770 = 0x7f1202b2;

    public static int STR_2131886825 = 0x7f1202e9;

    public static int STR_2131886882 = 0x7f120322;

    public static int STR_2131886954 = 0x7f12036a;

    public static int STR_2131887010 = 0x7f1203a2;

    public static int STR_2131887062 = 0x7f1203d6;

    public static int STR_2131887154 = 0x7f120432;

    public static int STR_2131887279 = 0x7f1204af;

    public static int STR_2131887416 = 0x7f120538;

    public static int STR_2131887469 = 0x7f12056d;

    public static int STR_2131887526 = 0x7f1205a6;

    public static int STR_2131887578 = 0x7f1205da;

    public static int STR_2131887630 = 0x7f12060e;

    public static int STR_2131887683 = 0x7f120643;

    public static int STR_2131887734 = 0x7f120676;

    public static int STR_2131887788 = 0x7f1206ac;

    public static int STR_2131888017 = 0x7f120791;

    public static int STR_2131888071 = 0x7f1207c7;

    public static int STR_2131888133 = 0x7f120805;

    public static int STR_2131888184 = 0x7f120838;

    public static int STR_2131888245 = 0x7f120875;

    public static int STR_2131888297 = 0x7f1208a9;

    public static int STR_2131888349 = 0x7f1208dd;

    public static int STR_2131886117 = 0x7f120025;

    public static int STR_2131886169 = 0x7f120059;

    public static int STR_2131886221 = 0x7f12008d;

    public static int STR_2131886273 = 0x7f1200c1;

    public static int STR_2131886384 = 0x7f120130;

    public static int STR_2131886445 = 0x7f12016d;

    /**
     * 0x1a8 is 1*256 + 10*16 + 8 = 424, giving 2131886504, eight above the 0x1a0 one run earlier.
     */
    public static int STR_2131886504 = 0x7f1201a8;

    public static int STR_2131886562 = 0x7f1201e2;

    public static int STR_2131886614 = 0x7f120216;

    public static int STR_2131886666 = 0x7f12024a;

    public static int STR_2131886718 = 0x7f12027e;

    public static int STR_2131886771 = 0x7f1202b3;

    public static int STR_2131886826 = 0x7f1202ea;

    public static int STR_2131886883 = 0x7f120323;

    public static int STR_2131886955 = 0x7f12036b;

    public static int STR_2131887011 = 0x7f1203a3;

    /**
     * 0x3ff is 3*256 + 255 = 1023, giving 2131887103. One run later this slot holds 0x400, where
     * the hex literal rolls over while the decimal name just rises to 2131887104.
     */
    public static int STR_2131887103 = 0x7f1203ff;

    public static int STR_2131887155 = 0x7f120433;

    public static int STR_2131887280 = 0x7f1204b0;

    public static int STR_2131887417 = 0x7f120539;

    public static int STR_2131887470 = 0x7f12056e;

    public static int STR_2131887527 = 0x7f1205a7;

    public static int STR_2131887579 = 0x7f1205db;

    public static int STR_2131887631 = 0x7f12060f;

    public static int STR_2131887684 = 0x7f120644;

    public static int STR_2131887735 = 0x7f120677;

    public static int STR_2131887789 = 0x7f1206ad;

    public static int STR_2131888018 = 0x7f120792;

    public static int STR_2131888072 = 0x7f1207c8;

    public static int STR_2131888134 = 0x7f120806;

    public static int STR_2131888185 = 0x7f120839;

    public static int STR_2131888246 = 0x7f120876;

    public static int STR_2131888298 = 0x7f1208aa;

    public static int STR_2131888350 = 0x7f1208de;

    public static int STR_2131886118 = 0x7f120026;

    public static int STR_2131886170 = 0x7f12005a;

    public static int STR_2131886222 = 0x7f12008e;

    public static int STR_2131886274 = 0x7f1200c2;

    public static int STR_2131886385 = 0x7f120131;

    public static int STR_2131886446 = 0x7f12016e;

    public static int STR_2131886505 = 0x7f1201a9;

    public static int STR_2131886563 = 0x7f1201e3;

    public static int STR_2131886615 = 0x7f120217;

    public static int STR_2131886667 = 0x7f12024b;

    public static int STR_2131886719 = 0x7f12027f;

    public static int STR_2131886772 = 0x7f1202b4;

    public static int STR_2131886827 = 0x7f1202eb;

    public static int STR_2131886884 = 0x7f120324;

    public static int STR_2131886956 = 0x7f12036c;

    public static int STR_2131887012 = 0x7f1203a4;

    public static int STR_2131887104 = 0x7f120400;

    public static int STR_2131887156 = 0x7f120434;

    public static int STR_2131887281 = 0x7f1204b1;

    public static int STR_2131887418 = 0x7f12053a;

    public static int STR_2131887471 = 0x7f12056f;

    public static int STR_2131887528 = 0x7f1205a8;

    public static int STR_2131887580 = 0x7f1205dc;

    public static int STR_2131887632 = 0x7f120610;

    public static int STR_2131887685 = 0x7f120645;

    public static int STR_2131887736 = 0x7f120678;

    public static int STR_2131887790 = 0x7f1206ae;

    public static int STR_2131888019 = 0x7f120793;

    public static int STR_2131888073 = 0x7f1207c9;

    public static int STR_2131888135 = 0x7f120807;

    public static int STR_2131888186 = 0x7f12083a;

    public static int STR_2131888247 = 0x7f120877;

    public static int STR_2131888299 = 0x7f1208ab;

    public static int STR_2131888351 = 0x7f1208df;

    /**
     * Thirty-ninth run starts at 0x27 = 39, giving 2131886119. Integer.compare orders these values
     * the same as their decimal names, since all are positive and share the width of ten digits.
     */
    public static int STR_2131886119 = 0x7f120027;

    public static int STR_2131886171 = 0x7f12005b;

    public static int STR_2131886223 = 0x7f12008f;

    public static int STR_2131886275 = 0x7f1200c3;

    public static int STR_2131886386 = 0x7f120132;

    public static int STR_2131886447 = 0x7f12016f;

    public static int STR_2131886506 = 0x7f1201aa;

    public static int STR_2131886564 = 0x7f1201e4;

    public static int STR_2131886616 = 0x7f120218;

    public static int STR_2131886668 = 0x7f12024c;

    public static int STR_2131886720 = 0x7f120280;

    public static int STR_2131886773 = 0x7f1202b5;

    public static int STR_2131886828 = 0x7f1202ec;

    public static int STR_2131886885 = 0x7f120325;

    public static int STR_2131886957 = 0x7f12036d;

    public static int STR_2131887013 = 0x7f1203a5;

    public static int STR_2131887105 = 0x7f120401;

    public static int STR_2131887157 = 0x7f120435;

    public static int STR_2131887282 = 0x7f1204b2;

    public static int STR_2131887419 = 0x7f12053b;

    public static int STR_2131887472 = 0x7f120570;

    public static int STR_2131887529 = 0x7f1205a9;

    public static int STR_2131887581 = 0x7f1205dd;

    public static int STR_2131887633 = 0x7f120611;

    public static int STR_2131887686 = 0x7f120646;

    public static int STR_2131887737 = 0x7f120679;

    public static int STR_2131887791 = 0x7f1206af;

    public static int STR_2131888020 = 0x7f120794;

    public static int STR_2131888074 = 0x7f1207ca;

    public static int STR_2131888136 = 0x7f120808;

    public static int STR_2131888187 = 0x7f12083b;

    public static int STR_2131888248 = 0x7f120878;

    public static int STR_2131888300 = 0x7f1208ac;

    public static int STR_2131888352 = 0x7f1208e0;

    public static int STR_2131886120 = 0x7f120028;

    public static int STR_2131886172 = 0x7f12005c;

    public static int STR_2131886224 = 0x7f120090;

    public static int STR_2131886276 = 0x7f1200c4;

    public static int STR_2131886387 = 0x7f120133;

    public static int STR_2131886448 = 0x7f120170;

    public static int STR_2131886507 = 0x7f1201ab;

    public static int STR_2131886565 = 0x7f1201e5;

    public static int STR_2131886617 = 0x7f120219;

    public static int STR_2131886669 = 0x7f12024d;

    public static int STR_2131886721 = 0x7f120281;

    public static int STR_2131886774 = 0x7f1202b6;

    public static int STR_2131886829 = 0x7f1202ed;

    public static int STR_2131886886 = 0x7f120326;

    public static int STR_2131886958 = 0x7f12036e;

    public static int STR_2131887014 = 0x7f1203a6;

    public static int STR_2131887106 = 0x7f120402;

    public static int STR_2131887158 = 0x7f120436;

    public static int STR_2131887283 = 0x7f1204b3;

    public static int STR_2131887420 = 0x7f12053c;

    public static int STR_2131887473 = 0x7f120571;

    public static int STR_2131887530 = 0x7f1205aa;

    public static int STR_2131887582 = 0x7f1205de;

    public static int STR_2131887634 = 0x7f120612;

    public static int STR_2131887687 = 0x7f120647;

    public static int STR_2131887738 = 0x7f12067a;

    public static int STR_2131887792 = 0x7f1206b0;

    public static int STR_2131888021 = 0x7f120795;

    public static int STR_2131888075 = 0x7f1207cb;

    public static int STR_2131888137 = 0x7f120809;

    public static int STR_2131888188 = 0x7f12083c;

    public static int STR_2131888249 = 0x7f120879;

    public static int STR_2131888301 = 0x7f1208ad;

    public static int STR_2131888353 = 0x7f1208e1;

    public static int STR_2131886121 = 0x7f120029;

    public static int STR_2131886173 = 0x7f12005d;

    public static int STR_2131886225 = 0x7f120091;

    public static int STR_2131886277 = 0x7f1200c5;

    public static int STR_2131886388 = 0x7f120134;

    public static int STR_2131886449 = 0x7f120171;

    public static int STR_2131886508 = 0x7f1201ac;

    public static int STR_2131886566 = 0x7f1201e6;

    public static int STR_2131886618 = 0x7f12021a;

    public static int STR_2131886670 = 0x7f12024e;

    public static int STR_2131886722 = 0x7f120282;

    public static int STR_2131886775 = 0x7f1202b7;

    public static int STR_2131886830 = 0x7f1202ee;

    public static int STR_2131886887 = 0x7f120327;

    public static int STR_2131886959 = 0x7f12036f;

    public static int STR_2131887015 = 0x7f1203a7;

    public static int STR_2131887107 = 0x7f120403;

    public static int STR_2131887159 = 0x7f120437;

    public static int STR_2131887284 = 0x7f1204b4;

    public static int STR_2131887421 = 0x7f12053d;

    /**
     * 0x577 is 5*256 + 7*16 + 7 = 1399, giving 2131887479, six above the 0x571 one run earlier.
     */
    public static int STR_2131887479 = 0x7f120577;

    public static int STR_2131887531 = 0x7f1205ab;

    public static int STR_2131887583 = 0x7f1205df;

    public static int STR_2131887635 = 0x7f120613;

    public static int STR_2131887688 = 0x7f120648;

    public static int STR_2131887739 = 0x7f12067b;

    public static int STR_2131887793 = 0x7f1206b1;

    public static int STR_2131888022 = 0x7f120796;

    public static int STR_2131888076 = 0x7f1207cc;

    public static int STR_2131888138 = 0x7f12080a;

    public static int STR_2131888189 = 0x7f12083d;

    public static int STR_2131888250 = 0x7f12087a;

    public static int STR_2131888302 = 0x7f1208ae;

    /**
     * Largest value in the class: 0x8e2 is 8*256 + 14*16 + 2 = 2274, giving 2131888354. It closes
     * a run whose last slot has risen by one per run from the first run's 0x8ba.
     */
    public static int STR_2131888354 = 0x7f1208e2;

    /**
     * From this run on, the last entry sits lower, this run ending at 0x8af, so the closing
     * entries from here fall between 0x8af and 0x8b9 and no longer hold the largest values.
     */
    public static int STR_2131886122 = 0x7f12002a;

    public static int STR_2131886174 = 0x7f12005e;

    public static int STR_2131886226 = 0x7f120092;

    public static int STR_2131886278 = 0x7f1200c6;

    public static int STR_2131886389 = 0x7f120135;

    public static int STR_2131886450 = 0x7f120172;

    public static int STR_2131886509 = 0x7f1201ad;

    public static int STR_2131886567 = 0x7f1201e7;

    public static int STR_2131886619 = 0x7f12021b;

    public static int STR_2131886671 = 0x7f12024f;

    public static int STR_2131886723 = 0x7f120283;

    public static int STR_2131886776 = 0x7f1202b8;

    public static int STR_2131886831 = 0x7f1202ef;

    public static int STR_2131886888 = 0x7f120328;

    public static int STR_2131886960 = 0x7f120370;

    public static int STR_2131887016 = 0x7f1203a8;

    public static int STR_2131887108 = 0x7f120404;

    public static int STR_2131887160 = 0x7f120438;

    public static int STR_2131887285 = 0x7f1204b5;

    public static int STR_2131887422 = 0x7f12053e;

    public static int STR_2131887480 = 0x7f120578;

    public static int STR_2131887532 = 0x7f1205ac;

    public static int STR_2131887584 = 0x7f1205e0;

    public static int STR_2131887636 = 0x7f120614;

    public static int STR_2131887689 = 0x7f120649;

    public static int STR_2131887740 = 0x7f12067c;

    public static int STR_2131887794 = 0x7f1206b2;

    public static int STR_2131888023 = 0x7f120797;

    public static int STR_2131888077 = 0x7f1207cd;

    public static int STR_2131888139 = 0x7f12080b;

    public static int STR_2131888190 = 0x7f12083e;

    public static int STR_2131888251 = 0x7f12087b;

    public static int STR_2131888303 = 0x7f1208af;

    /**
     * Forty-third run starts at 0x2b = 43, giving 2131886123. Each entry still occupies two source
     * lines, the declaration and a blank, so the spacing carries no grouping of its own.
     */
    public static int STR_2131886123 = 0x7f12002b;

    public static int STR_2131886175 = 0x7f12005f;

    public static int STR_2131886227 = 0x7f120093;

    public static int STR_2131886279 = 0x7f1200c7;

    public static int STR_2131886390 = 0x7f120136;

    public static int STR_2131886451 = 0x7f120173;

    public static int STR_2131886510 = 0x7f1201ae;

    public static int STR_2131886568 = 0x7f1201e8;

    public static int STR_2131886620 = 0x7f12021c;

    public static int STR_2131886672 = 0x7f120250;

    public static int STR_2131886724 = 0x7f120284;

    public static int STR_2131886777 = 0x7f1202b9;

    public static int STR_2131886832 = 0x7f1202f0;

    public static int STR_2131886889 = 0x7f120329;

    public static int STR_2131886962 = 0x7f120372;

    public static int STR_2131887017 = 0x7f1203a9;

    public static int STR_2131887109 = 0x7f120405;

    public static int STR_2131887161 = 0x7f120439;

    public static int STR_2131887286 = 0x7f1204b6;

    public static int STR_2131887423 = 0x7f12053f;

    public static int STR_2131887481 = 0x7f120579;

    public static int STR_2131887533 = 0x7f1205ad;

    public static int STR_2131887585 = 0x7f1205e1;

    public static int STR_2131887637 = 0x7f120615;

    public static int STR_2131887690 = 0x7f12064a;

    public static int STR_2131887741 = 0x7f12067d;

    public static int STR_2131887795 = 0x7f1206b3;

    public static int STR_2131888024 = 0x7f120798;

    public static int STR_2131888078 = 0x7f1207ce;

    public static int STR_2131888140 = 0x7f12080c;

    public static int STR_2131888191 = 0x7f12083f;

    public static int STR_2131888252 = 0x7f12087c;

    public static int STR_2131888304 = 0x7f1208b0;

    /**
     * Forty-fourth run starts at 0x2c = 44, giving 2131886124. Its last entry, 0x8b1, is one above
     * the closing 0x8b0 of the run before, so the new lower ending climbs one per run as well.
     */
    public static int STR_2131886124 = 0x7f12002c;

    public static int STR_2131886176 = 0x7f120060;

    public static int STR_2131886228 = 0x7f120094;

    public static int STR_2131886280 = 0x7f1200c8;

    public static int STR_2131886391 = 0x7f120137;

    public static int STR_2131886452 = 0x7f120174;

    public static int STR_2131886511 = 0x7f1201af;

    public static int STR_2131886569 = 0x7f1201e9;

    public static int STR_2131886621 = 0x7f12021d;

    public static int STR_2131886673 = 0x7f120251;

    public static int STR_2131886725 = 0x7f120285;

    public static int STR_2131886778 = 0x7f1202ba;

    public static int STR_2131886833 = 0x7f1202f1;

    public static int STR_2131886890 = 0x7f12032a;

    public static int STR_2131886963 = 0x7f120373;

    public static int STR_2131887018 = 0x7f1203aa;

    public static int STR_2131887110 = 0x7f120406;

    public static int STR_2131887162 = 0x7f12043a;

    public static int STR_2131887287 = 0x7f1204b7;

    public static int STR_2131887424 = 0x7f120540;

    public static int STR_2131887482 = 0x7f12057a;

    public static int STR_2131887534 = 0x7f1205ae;

    public static int STR_2131887586 = 0x7f1205e2;

    public static int STR_2131887638 = 0x7f120616;

    public static int STR_2131887691 = 0x7f12064b;

    public static int STR_2131887742 = 0x7f12067e;

    public static int STR_2131887796 = 0x7f1206b4;

    public static int STR_2131888025 = 0x7f120799;

    public static int STR_2131888079 = 0x7f1207cf;

    public static int STR_2131888141 = 0x7f12080d;

    public static int STR_2131888192 = 0x7f120840;

    public static int STR_2131888253 = 0x7f12087d;

    public static int STR_2131888305 = 0x7f1208b1;

    public static int STR_2131886125 = 0x7f12002d;

    public static int STR_2131886177 = 0x7f120061;

    public static int STR_2131886229 = 0x7f120095;

    public static int STR_2131886281 = 0x7f1200c9;

    public static int STR_2131886392 = 0x7f120138;

    public static int STR_2131886453 = 0x7f120175;

    public static int STR_2131886512 = 0x7f1201b0;

    public static int STR_2131886570 = 0x7f1201ea;

    public static int STR_2131886622 = 0x7f12021e;

    public static int STR_2131886674 = 0x7f120252;

    public static int STR_2131886726 = 0x7f120286;

    public static int STR_2131886779 = 0x7f1202bb;

    public static int STR_2131886834 = 0x7f1202f2;

    public static int STR_2131886891 = 0x7f12032b;

    public static int STR_2131886964 = 0x7f120374;

    public static int STR_2131887019 = 0x7f1203ab;

    public static int STR_2131887111 = 0x7f120407;

    public static int STR_2131887163 = 0x7f12043b;

    public static int STR_2131887288 = 0x7f1204b8;

    public static int STR_2131887425 = 0x7f120541;

    public static int STR_2131887483 = 0x7f12057b;

    public static int STR_2131887535 = 0x7f1205af;

    public static int STR_2131887587 = 0x7f1205e3;

    public static int STR_2131887639 = 0x7f120617;

    public static int STR_2131887692 = 0x7f12064c;

    public static int STR_2131887743 = 0x7f12067f;

    public static int STR_2131887797 = 0x7f1206b5;

    public static int STR_2131888026 = 0x7f12079a;

    public static int STR_2131888080 = 0x7f1207d0;

    public static int STR_2131888142 = 0x7f12080e;

    public static int STR_2131888193 = 0x7f120841;

    public static int STR_2131888254 = 0x7f12087e;

    public static int STR_2131888306 = 0x7f1208b2;

    /**
     * Forty-sixth run starts at 0x2e = 46, giving 2131886126. Since the name already is the value
     * in decimal, printing the value with String.valueOf reproduces the digits after STR_ exactly.
     */
    public static int STR_2131886126 = 0x7f12002e;

    public static int STR_2131886178 = 0x7f120062;

    public static int STR_2131886230 = 0x7f120096;

    public static int STR_2131886282 = 0x7f1200ca;

    public static int STR_2131886393 = 0x7f120139;

    public static int STR_2131886454 = 0x7f120176;

    public static int STR_2131886513 = 0x7f1201b1;

    public static int STR_2131886571 = 0x7f1201eb;

    public static int STR_2131886623 = 0x7f12021f;

    public static int STR_2131886675 = 0x7f120253;

    public static int STR_2131886727 = 0x7f120287;

    public static int STR_2131886780 = 0x7f1202bc;

    public static int STR_2131886835 = 0x7f1202f3;

    public static int STR_2131886892 = 0x7f12032c;

    public static int STR_2131886965 = 0x7f120375;

    public static int STR_2131887020 = 0x7f1203ac;

    public static int STR_2131887112 = 0x7f120408;

    public static int STR_2131887164 = 0x7f12043c;

    public static int STR_2131887289 = 0x7f1204b9;

    public static int STR_2131887426 = 0x7f120542;

    public static int STR_2131887484 = 0x7f12057c;

    public static int STR_2131887536 = 0x7f1205b0;

    public static int STR_2131887588 = 0x7f1205e4;

    public static int STR_2131887640 = 0x7f120618;

    public static int STR_2131887693 = 0x7f12064d;

    public static int STR_2131887744 = 0x7f120680;

    public static int STR_2131887798 = 0x7f1206b6;

    public static int STR_2131888027 = 0x7f12079b;

    public static int STR_2131888081 = 0x7f1207d1;

    public static int STR_2131888143 = 0x7f12080f;

    public static int STR_2131888194 = 0x7f120842;

    public static int STR_2131888255 = 0x7f12087f;

    public static int STR_2131888307 = 0x7f1208b3;

    public static int STR_2131886127 = 0x7f12002f;

    public static int STR_2131886179 = 0x7f120063;

    public static int STR_2131886231 = 0x7f120097;

    public static int STR_2131886283 = 0x7f1200cb;

    public static int STR_2131886394 = 0x7f12013a;

    public static int STR_2131886455 = 0x7f120177;

    public static int STR_2131886514 = 0x7f1201b2;

    public static int STR_2131886572 = 0x7f1201ec;

    public static int STR_2131886624 = 0x7f120220;

    public static int STR_2131886676 = 0x7f120254;

    public static int STR_2131886728 = 0x7f120288;

    public static int STR_2131886781 = 0x7f1202bd;

    public static int STR_2131886836 = 0x7f1202f4;

    public static int STR_2131886893 = 0x7f12032d;

    public static int STR_2131886966 = 0x7f120376;

    public static int STR_2131887021 = 0x7f1203ad;

    public static int STR_2131887113 = 0x7f120409;

    public static int STR_2131887165 = 0x7f12043d;

    public static int STR_2131887290 = 0x7f1204ba;

    public static int STR_2131887427 = 0x7f120543;

    public static int STR_2131887485 = 0x7f12057d;

    public static int STR_2131887537 = 0x7f1205b1;

    public static int STR_2131887589 = 0x7f1205e5;

    public static int STR_2131887641 = 0x7f120619;

    public static int STR_2131887694 = 0x7f12064e;

    public static int STR_2131887745 = 0x7f120681;

    public static int STR_2131887799 = 0x7f1206b7;

    public static int STR_2131888028 = 0x7f12079c;

    public static int STR_2131888082 = 0x7f1207d2;

    public static int STR_2131888144 = 0x7f120810;

    public static int STR_2131888195 = 0x7f120843;

    public static int STR_2131888256 = 0x7f120880;

    public static int STR_2131888308 = 0x7f1208b4;

    public static int STR_2131886128 = 0x7f120030;

    public static int STR_2131886180 = 0x7f120064;

    public static int STR_2131886232 = 0x7f120098;

    public static int STR_2131886284 = 0x7f1200cc;

    public static int STR_2131886395 = 0x7f12013b;

    public static int STR_2131886456 = 0x7f120178;

    public static int STR_2131886515 = 0x7f1201b3;

    public static int STR_2131886573 = 0x7f1201ed;

    public static int STR_2131886625 = 0x7f120221;

    public static int STR_2131886677 = 0x7f120255;

    public static int STR_2131886729 = 0x7f120289;

    public static int STR_2131886782 = 0x7f1202be;

    /**
     * 0x2f6 is 2*256 + 15*16 + 6 = 758, giving 2131886838, two above the 0x2f4 one run earlier.
     */
    public static int STR_2131886838 = 0x7f1202f6;

    public static int STR_2131886894 = 0x7f12032e;

    public static int STR_2131886967 = 0x7f120377;

    public static int STR_2131887022 = 0x7f1203ae;

    public static int STR_2131887114 = 0x7f12040a;

    public static int STR_2131887166 = 0x7f12043e;

    public static int STR_2131887291 = 0x7f1204bb;

    public static int STR_2131887428 = 0x7f120544;

    public static int STR_2131887486 = 0x7f12057e;

    public static int STR_2131887538 = 0x7f1205b2;

    public static int STR_2131887590 = 0x7f1205e6;

    public static int STR_2131887642 = 0x7f12061a;

    public static int STR_2131887695 = 0x7f12064f;

    public static int STR_2131887746 = 0x7f120682;

    public static int STR_2131887800 = 0x7f1206b8;

    public static int STR_2131888029 = 0x7f12079d;

    public static int STR_2131888083 = 0x7f1207d3;

    public static int STR_2131888145 = 0x7f120811;

    /**
     * 0x84b is 8*256 + 4*16 + 11 = 2123, giving 2131888203, eight above the 0x843 one run earlier.
     */
    public static int STR_2131888203 = 0x7f12084b;

    public static int STR_2131888257 = 0x7f120881;

    public static int STR_2131888309 = 0x7f1208b5;

    public static int STR_2131886129 = 0x7f120031;

    public static int STR_2131886181 = 0x7f120065;

    public static int STR_2131886233 = 0x7f120099;

    public static int STR_2131886285 = 0x7f1200cd;

    public static int STR_2131886396 = 0x7f12013c;

    public static int STR_2131886457 = 0x7f120179;

    public static int STR_2131886516 = 0x7f1201b4;

    public static int STR_2131886574 = 0x7f1201ee;

    public static int STR_2131886626 = 0x7f120222;

    public static int STR_2131886678 = 0x7f120256;

    public static int STR_2131886730 = 0x7f12028a;

    public static int STR_2131886783 = 0x7f1202bf;

    public static int STR_2131886839 = 0x7f1202f7;

    public static int STR_2131886895 = 0x7f12032f;

    public static int STR_2131886968 = 0x7f120378;

    public static int STR_2131887023 = 0x7f1203af;

    public static int STR_2131887115 = 0x7f12040b;

    public static int STR_2131887167 = 0x7f12043f;

    public static int STR_2131887292 = 0x7f1204bc;

    public static int STR_2131887429 = 0x7f120545;

    public static int STR_2131887487 = 0x7f12057f;

    public static int STR_2131887539 = 0x7f1205b3;

    public static int STR_2131887591 = 0x7f1205e7;

    public static int STR_2131887643 = 0x7f12061b;

    public static int STR_2131887696 = 0x7f120650;

    public static int STR_2131887747 = 0x7f120683;

    public static int STR_2131887801 = 0x7f1206b9;

    public static int STR_2131888030 = 0x7f12079e;

    /**
     * 0x7d7 is 7*256 + 13*16 + 7 = 2007, giving 2131888087, four above the 0x7d3 one run earlier.
     */
    public static int STR_2131888087 = 0x7f1207d7;

    public static int STR_2131888146 = 0x7f120812;

    public static int STR_2131888204 = 0x7f12084c;

    public static int STR_2131888258 = 0x7f120882;

    public static int STR_2131888310 = 0x7f1208b6;

    public static int STR_2131886130 = 0x7f120032;

    public static int STR_2131886182 = 0x7f120066;

    public static int STR_2131886234 = 0x7f12009a;

    public static int STR_2131886286 = 0x7f1200ce;

    /**
     * 0x13e is 318, giving 2131886398, two above the 0x13c one run earlier.
     */
    public static int STR_2131886398 = 0x7f12013e;

    public static int STR_2131886458 = 0x7f12017a;

    public static int STR_2131886517 = 0x7f1201b5;

    public static int STR_2131886575 = 0x7f1201ef;

    public static int STR_2131886627 = 0x7f120223;

    public static int STR_2131886679 = 0x7f120257;

    public static int STR_2131886731 = 0x7f12028b;

    public static int STR_2131886784 = 0x7f1202c0;

    public static int STR_2131886840 = 0x7f1202f8;

    public static int STR_2131886896 = 0x7f120330;

    public static int STR_2131886969 = 0x7f120379;

    public static int STR_2131887024 = 0x7f1203b0;

    public static int STR_2131887116 = 0x7f12040c;

    public static int STR_2131887168 = 0x7f120440;

    public static int STR_2131887293 = 0x7f1204bd;

    public static int STR_2131887431 = 0x7f120547;

    public static int STR_2131887488 = 0x7f120580;

    public static int STR_2131887540 = 0x7f1205b4;

    public static int STR_2131887592 = 0x7f1205e8;

    public static int STR_2131887644 = 0x7f12061c;

    public static int STR_2131887697 = 0x7f120651;

    public static int STR_2131887748 = 0x7f120684;

    public static int STR_2131887802 = 0x7f1206ba;

    public static int STR_2131888031 = 0x7f12079f;

    public static int STR_2131888089 = 0x7f1207d9;

    public static int STR_2131888147 = 0x7f120813;

    public static int STR_2131888205 = 0x7f12084d;

    public static int STR_2131888259 = 0x7f120883;

    public static int STR_2131888311 = 0x7f1208b7;

    public static int STR_2131886131 = 0x7f120033;

    public static int STR_2131886183 = 0x7f120067;

    public static int STR_2131886235 = 0x7f12009b;

    public static int STR_2131886287 = 0x7f1200cf;

    public static int STR_2131886399 = 0x7f12013f;

    public static int STR_2131886459 = 0x7f12017b;

    public static int STR_2131886518 = 0x7f1201b6;

    public static int STR_2131886576 = 0x7f1201f0;

    public static int STR_2131886628 = 0x7f120224;

    public static int STR_2131886680 = 0x7f120258;

    public static int STR_2131886732 = 0x7f12028c;

    public static int STR_2131886785 = 0x7f1202c1;

    public static int STR_2131886841 = 0x7f1202f9;

    public static int STR_2131886897 = 0x7f120331;

    public static int STR_2131886970 = 0x7f12037a;

    public static int STR_2131887025 = 0x7f1203b1;

    public static int STR_2131887117 = 0x7f12040d;

    public static int STR_2131887169 = 0x7f120441;

    public static int STR_2131887294 = 0x7f1204be;

    public static int STR_2131887432 = 0x7f120548;

    public static int STR_2131887489 = 0x7f120581;

    public static int STR_2131887541 = 0x7f1205b5;

    public static int STR_2131887593 = 0x7f1205e9;

    public static int STR_2131887645 = 0x7f12061d;

    public static int STR_2131887698 = 0x7f120652;

    public static int STR_2131887749 = 0x7f120685;

    public static int STR_2131887803 = 0x7f1206bb;

    public static int STR_2131888032 = 0x7f1207a0;

    public static int STR_2131888090 = 0x7f1207da;

    public static int STR_2131888148 = 0x7f120814;

    public static int STR_2131888206 = 0x7f12084e;

    public static int STR_2131888260 = 0x7f120884;

    public static int STR_2131888312 = 0x7f1208b8;

    /**
     * Final run starts at 0x34 = 52, giving 2131886132, one below the very first value 0x35: the
     * opening value has climbed from 0x1b to 0x34 since the low run, ending just under where the
     * first run began.
     */
    public static int STR_2131886132 = 0x7f120034;

    public static int STR_2131886184 = 0x7f120068;

    public static int STR_2131886236 = 0x7f12009c;

    public static int STR_2131886288 = 0x7f1200d0;

    public static int STR_2131886400 = 0x7f120140;

    public static int STR_2131886460 = 0x7f12017c;

    public static int STR_2131886519 = 0x7f1201b7;

    public static int STR_2131886577 = 0x7f1201f1;

    public static int STR_2131886629 = 0x7f120225;

    public static int STR_2131886681 = 0x7f120259;

    public static int STR_2131886733 = 0x7f12028d;

    public static int STR_2131886786 = 0x7f1202c2;

    public static int STR_2131886842 = 0x7f1202fa;

    public static int STR_2131886898 = 0x7f120332;

    public static int STR_2131886971 = 0x7f12037b;

    public static int STR_2131887026 = 0x7f1203b2;

    public static int STR_2131887118 = 0x7f12040e;

    public static int STR_2131887170 = 0x7f120442;

    public static int STR_2131887295 = 0x7f1204bf;

    public static int STR_2131887433 = 0x7f120549;

    public static int STR_2131887490 = 0x7f120582;

    public static int STR_2131887542 = 0x7f1205b6;

    public static int STR_2131887594 = 0x7f1205ea;

    public static int STR_2131887646 = 0x7f12061e;

    public static int STR_2131887699 = 0x7f120653;

    public static int STR_2131887750 = 0x7f120686;

    public static int STR_2131887804 = 0x7f1206bc;

    public static int STR_2131888033 = 0x7f1207a1;

    public static int STR_2131888091 = 0x7f1207db;

    public static int STR_2131888149 = 0x7f120815;

    public static int STR_2131888207 = 0x7f12084f;

    public static int STR_2131888261 = 0x7f120885;

    /**
     * Last declared field: 0x8b9 is 8*256 + 11*16 + 9 = 2233, giving 2131888313, one below the
     * first run's closing 0x8ba.
     */
    public static int STR_2131888313 = 0x7f1208b9;
}
