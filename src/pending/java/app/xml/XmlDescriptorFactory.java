/*
 * Factory that builds XML type and node descriptors for serializers. configure applies encoder
 * settings, and copy returns another factory instance.
 */
package app.xml;

import app.xml.structure.SerializerContext;
import app.xml.structure.XmlNodeDescriptor;
import app.xml.structure.XmlTypeInfo;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public interface XmlDescriptorFactory {
    void configure(XmlEncoderScope xmlEncoderScope);

    XmlTypeInfo createDecoder(nl.adaptivity.xmlutil.b parent, SerialDescriptor serialDescriptor);

    XmlNodeDescriptor createSerializer(KSerializer kSerializer, SerializerContext serializerContext, SerializerContext tagContext, boolean useAttribute);

    XmlDescriptorFactory copy();
}
