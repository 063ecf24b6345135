/*
 * Runtime-visible marker annotation with no elements; its presence alone counts.
 */
package app.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlOptional {
}
