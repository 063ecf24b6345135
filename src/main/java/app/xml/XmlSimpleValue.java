/*
 * Annotation with one required string; no runtime retention is declared.
 */
package app.xml;

public @interface XmlSimpleValue {
    String value();
}
