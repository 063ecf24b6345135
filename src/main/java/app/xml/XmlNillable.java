/*
 * Runtime-visible annotation with one boolean flag that defaults to true.
 */
package app.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XmlNillable {
    boolean value() default true;
}
