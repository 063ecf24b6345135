/*
 * Builds a new DefaultXmlPolicy on each call.
 */
package app.xml;

public abstract class XmlPolicyFactory {
    public static final XmlPolicy createPolicy() {
        return new DefaultXmlPolicy();
    }
}
