/*
 * Runtime-visible annotation with one required string value and no default.
 */
package app.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlText {
    String value();
}
