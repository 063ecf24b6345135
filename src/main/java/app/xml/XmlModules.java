/*
 * Builds a new kotlinx.serialization module on each call that maps the DOM Element and Node types
 * to xmlutil's contextual serializers. Properties declared with these DOM types can then be
 * serialized, provided the module is installed in the format.
 */
package app.xml;

import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.modules.SerializersModuleBuilder;

import nl.adaptivity.xmlutil.serialization.ElementSerializer;
import nl.adaptivity.xmlutil.serialization.NodeSerializer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class XmlModules {
    public static final SerializersModule createSerializersModule() {
        SerializersModuleBuilder serializersModuleBuilder = new SerializersModuleBuilder();
        serializersModuleBuilder.contextual(Reflection.getOrCreateKotlinClass(Element.class), ElementSerializer.INSTANCE);
        serializersModuleBuilder.contextual(Reflection.getOrCreateKotlinClass(Node.class), NodeSerializer.INSTANCE);
        return serializersModuleBuilder.build();
    }
}
