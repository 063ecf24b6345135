/*
 * Empty interface with no members, used only as a type.
 */
package eu.kanade.presentation.components;

public interface ComponentSlot {
}
