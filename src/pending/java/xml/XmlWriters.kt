package xml

import javax.xml.namespace.QName
import serializer.XmlSerializer
import xmlcore.QNames
import xmlcore.XmlProvider

/**
 * The serializer takes its namespace URI and qualified name from rootElementName; the third
 * newSerializer argument is always null.
 */
object XmlWriters {
    /**
     * Creates an XML serializer.
     *
     * @param rootElementName The root element name of the document.
     * @return The created XmlSerializer.
     */
    fun createXmlSerializer(rootElementName: QName): XmlSerializer =
        XmlProvider.defaultProvider().serializerFactory()
            .newSerializer(rootElementName.namespaceURI, QNames.qualifiedName(rootElementName), null)
}
