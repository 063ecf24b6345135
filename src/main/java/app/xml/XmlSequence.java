/*
 * Runtime-visible annotation holding an ordered array of string values.
 */
package app.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlSequence {
    String[] value();
}
