/*
 * Single-method contract that decodes a list of elements for a descriptor and qualified name.
 */
package app.xml;

import app.xml.structure.XmlNodeDescriptor;

import java.util.Collection;
import java.util.List;

import javax.xml.namespace.QName;

import nl.adaptivity.xmlutil.h_2;

public interface XmlListDecoder {
    List decodeList(h_2 input, XmlDescriptorHolder xmlDescriptorHolder, XmlNodeDescriptor descriptor, QName qName, Collection collection);
}
