/*
 * Declares a final class of public static int fields, each set to the hexadecimal value spelled in
 * its name, so callers can reference those numbers by name.
 */
package tachiyomi.i18n;

public final class R$plurals {
    /**
     * These fields are not final, so any code can reassign them at runtime, after which a field's
     * value no longer matches its name.
     */
    public static int plural_7f100000 = 0x7f100000;
    public static int plural_7f100001 = 0x7f100001;
    public static int plural_7f100002 = 0x7f100002;
    public static int plural_7f100003 = 0x7f100003;
    public static int plural_7f100004 = 0x7f100004;
    public static int plural_7f100005 = 0x7f100005;
    public static int plural_7f100006 = 0x7f100006;
    public static int plural_7f100008 = 0x7f100008;
    public static int plural_7f100009 = 0x7f100009;
    public static int plural_7f10000a = 0x7f10000a;
    public static int plural_7f10000b = 0x7f10000b;
    public static int plural_7f10000c = 0x7f10000c;
    public static int plural_7f10000d = 0x7f10000d;
    public static int plural_7f10000e = 0x7f10000e;
    public static int plural_7f10000f = 0x7f10000f;
    public static int plural_7f100010 = 0x7f100010;
    public static int plural_7f100011 = 0x7f100011;
    public static int plural_7f100012 = 0x7f100012;
    public static int plural_7f100013 = 0x7f100013;
}
