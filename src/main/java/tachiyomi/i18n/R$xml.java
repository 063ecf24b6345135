/*
 * Declares an empty final class with no members or subclasses.
 */
package tachiyomi.i18n;

public final class R$xml {}
